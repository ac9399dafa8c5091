package oracle.clickhistory;

import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;

import oracle.adf.view.rich.monitoring.UserActivityInfo;
import oracle.clickhistory.messages.MessageKeys;
import oracle.core.ojdl.logging.ODLHandler;
import oracle.core.ojdl.logging.ODLLogRecord;
import oracle.core.ojdl.logging.ODLLogger;

/**
 * Wraps an ODL logger and maps the supplemental attribute names configured on its handler to
 * values taken from UserActivityInfo.
 */
public class ClickLogger {

    public static final String   EUM_LOGGER_NAME = "oracle.clickhistory.EUM";

    ///////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Constructor. Creates a wrapper around the underlying ODL logger named name.
     */
    public ClickLogger(String name) {
        // The bundle must load, because both message texts are read before the logger is set up.
        ResourceBundle rb = getResourceBundle("oracle.clickhistory.messages.Messages");
        briefMsg_ = rb.getString(MessageKeys.BRIEF_MESSAGE);
        endOfActivitiesMsg_ = rb.getString(MessageKeys.END_OF_ACTIVITY);

        // The handler, the key order and the handler mode are fixed here. Later changes to the
        // handler's supplemental attributes are not picked up.
        initialize(name);
    }


    /**
     * Checks if logger is loggable at the specified level.
     * @param level a log level to be checked
     * @return true if logger is loggable at this level, false otherwise
     */
    public boolean isLoggable(java.util.logging.Level level) {
        // Returns false when no ODLHandler is attached, even if the level would pass.
        if (logger_ != null && handler_ != null) {
            return logger_.isLoggable(level);
        } else {
            return false;
        }
    }

    /**
     * Returns ODLLogger managed by this instance.
     * In some cases ODLLogger needs to be accessed directly.
     * @return ODLLogger
     */
    ODLLogger getODLLogger() {
        return logger_;
    }

    /**
     * Checks if the logger's own level is set to OFF.
     * @return true if the logger level is OFF, false otherwise
     */
    boolean isDisable() {
        if (logger_ == null) {
            return false;
        }
        else {
            // Only an explicit OFF on this logger counts. A null level, which means it is
            // inherited, is not OFF.
            return logger_.getLevel() == Level.OFF;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Private Methods - Initialized
    ///////////////////////////////////////////////////////////////////////////
    private void initialize(String name) {
        name_ = name;
        logger_ = ODLLogger.getLogger(name_);

        handler_ = getUnderlyingHandler(logger_);

        definedSupplAttributeKeys_ = getDefinedSupplementalAttributeKeysFromODLConfiguration(handler_);

        // With no configured keys, attrIndexOrder_ stays null and both log methods take their
        // early-return path.
        if (definedSupplAttributeKeys_ == null)
            return;

        // Entry pos holds the SUPPLATTR_KEYS index of the handler's key at pos. For example,
        // handler keys {"CLICK_VIEWID", "FOO", "CLICK_STARTTIME"} give {2, -1, 0}.
        attrIndexOrder_ = new int[definedSupplAttributeKeys_.length];

        Arrays.fill(attrIndexOrder_, UNKNOWN_KEY_INDEX); // initialize with "unknown" index

        for (int pos = 0; pos < attrIndexOrder_.length; pos++) {
            String key = definedSupplAttributeKeys_[pos];

            for (int index = 0; index < SUPPLATTR_KEYS.length; index++) {
                // Matching is exact and case-sensitive. A key listed twice in the handler maps to
                // the same index, and both positions get the value.
                if (SUPPLATTR_KEYS[index].equals(key)) {
                    attrIndexOrder_[pos] = index;
                    break;
                }
            }
        }
    }

    private static String[] getDefinedSupplementalAttributeKeysFromODLConfiguration(ODLHandler handler) {
        String[] definedSupplAttributeKeys = null;

        if (handler != null) {
            String[] definedKeys = handler.getSupplementalAttributes();

            // An empty key list is treated the same as none.
            if (definedKeys != null && definedKeys.length > 0) {
                definedSupplAttributeKeys = new String[definedKeys.length];
                System.arraycopy(definedKeys, 0, definedSupplAttributeKeys, 0, definedKeys.length);
            }
        }

        return definedSupplAttributeKeys;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Public Methods - User Activity Logging
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Logs user activity.
     *
     * @param level log record level.
     *
     * @param userActivityInfo A valid user UserActivityInfo instance containing
     *  information related to a particular user click activity or other action
     *  that a user can perform through the client.
     */
    public void log(Level level, UserActivityInfo userActivityInfo) {
        // On this path nothing is read from userActivityInfo, so it may be null.
        if (definedSupplAttributeKeys_ == null) {
            logger_.log(level, ""); // allow doing logger.setLevel for empty ODL logger
            return;
        }

        // supplValues runs parallel to definedSupplAttributeKeys_. Positions with no known key
        // stay null.
        String[] supplValues = new String[attrIndexOrder_.length];
        String[] args = null;

        for (int pos = 0; pos < supplValues.length; pos++) {
            int index = attrIndexOrder_[pos];

            if (index < 0 || index >= SUPPLATTR_KEYS.length) {
                continue;
            }

            // This overload has no event info, so the component, region, renderer and type keys
            // stay null.
            switch (index) {
                case IDX_STARTTIME: // CLICK_STARTTIME
                    supplValues[pos] = userActivityInfo.getClientStartTime();
                    break;

                case IDX_ENDTIME:   // CLICK_ENDTIME
                    supplValues[pos] = userActivityInfo.getClientEndTime();
                    break;

                case IDX_VIEWID:    // CLICK_VIEWID
                    supplValues[pos] = userActivityInfo.getViewId();
                    break;

                case IDX_WINDOWID:  // CLICK_WINDOWID
                    supplValues[pos] = userActivityInfo.getWindowId();
                    break;

                // args is set only when the context id is non-null. That is what selects the "End
                // of ECID" text below.
                case IDX_ACTECID: // CLICK_ACTECID
                    supplValues[pos] = userActivityInfo.getContextId();
                    if (supplValues[pos] != null) {
                        args = new String[1];
                        args[0] = supplValues[pos];
                    }
                    break;

                case IDX_ACTPARECID: // CLICK_ACTPARECID
                    supplValues[pos] = userActivityInfo.getParentContextId();
                    break;

                default:
                    break;
            }
        }

        // In ClickHistoryHandler mode only keys and values are published, straight to the handler,
        // with no message text or args.
        if (useClickHistoryHandler_) {
            ODLLogRecord rec = new ODLLogRecord(level, null);
            rec.setSupplAttributeKeys(definedSupplAttributeKeys_);
            rec.setSupplAttributeValues(supplValues);
            handler_.publish(rec);
        } else {
            // Text is sent only with args, because the message needs a value for {0}.
            if (args != null) {
                logger_.log(level, // loglevel
                        null, // component
                        endOfActivitiesMsg_, // text
                        args, // args
                        null, // errorId
                        definedSupplAttributeKeys_, // supplementalAttributeKeys
                        supplValues, // supplementalAttributeValues
                        null); // stackKeys => exception
            } else {
                logger_.log(level, // loglevel
                        null, // component
                        null, // text
                        null, // args
                        null, // errorId
                        definedSupplAttributeKeys_, // supplementalAttributeKeys
                        supplValues, // supplementalAttributeValues
                        null); // stackKeys => exception
            }
        }

    }

    /*
     * Logs user activity.
     *
     * @param level log record level.
     *
     * @param userActivityInfo A valid user UserActivityInfo instance containing
     *  information related to a particular user click activity or other action
     *  that a user can perform through the client.
     */
    public void log(Level level, UserActivityInfo userActivityInfo, UserActivityInfo.EventInfo eventInfo) {
        // eventInfo must be non-null whenever keys are configured. It is dereferenced for any
        // component key.
        if (definedSupplAttributeKeys_ == null) {
            logger_.log(level, ""); // allow doing logger.setLevel for empty ODL logger
            return;
        }

        String[] supplValues = new String[attrIndexOrder_.length];
        String[] args = null;

        for (int pos = 0; pos < supplValues.length; pos++) {
            int index = attrIndexOrder_[pos];

            if (index < 0 || index >= SUPPLATTR_KEYS.length) {
                continue;
            }

            switch (index) {
                case IDX_STARTTIME: // CLICK_STARTTIME
                    supplValues[pos] = userActivityInfo.getClientStartTime();
                    break;

                case IDX_ENDTIME:   // CLICK_ENDTIME
                    supplValues[pos] = userActivityInfo.getClientEndTime();
                    break;

                case IDX_VIEWID:    // CLICK_VIEWID
                    supplValues[pos] = userActivityInfo.getViewId();
                    break;

                case IDX_WINDOWID:  // CLICK_WINDOWID
                    supplValues[pos] = userActivityInfo.getWindowId();
                    break;

                case IDX_COMPCLIENTID: // CLICK_COMPCLIENTID
                    supplValues[pos] = eventInfo.getComponentClientId();
                    // If both the client id and the display name are non-null, args keeps
                    // whichever key comes later in the handler order.
                    if (supplValues[pos] != null) {
                        args = new String[1];
                        args[0] = supplValues[pos];
                    }
                    break;

                case IDX_COMPDISPLAYNAME: // CLICK_COMPDISPLAYNAME
                    supplValues[pos] = eventInfo.getComponentDisplayName();
                    if (supplValues[pos] != null) {
                        args = new String[1];
                        args[0] = supplValues[pos];
                    }
                    break;

                case IDX_COMPFAMILY: // CLICK_COMPFAMILY
                    supplValues[pos] = eventInfo.getComponentFamily();
                    break;

                case IDX_COMPTYPE: // CLICK_COMPTYPE
                    supplValues[pos] = eventInfo.getComponentType();
                    break;

                case IDX_REGIONVIEWID: // CLICK_REGIONVIEWID
                    supplValues[pos] = eventInfo.getRegionViewId();
                    break;

                case IDX_REGIONVIEWNAME: // CLICK_REGIONVIEWNAME
                    supplValues[pos] = eventInfo.getRegionViewName();
                    break;

                case IDX_RENDERTYPE: // CLICK_RENDERTYPE
                    supplValues[pos] = eventInfo.getRendererType();
                    break;

                case IDX_TYPE: // CLICK_TYPE
                    supplValues[pos] = eventInfo.getType();
                    break;

                // Here the context id fills its attribute but does not set args.
                case IDX_ACTECID: // CLICK_ACTECID
                    supplValues[pos] = userActivityInfo.getContextId();
                    break;

                case IDX_ACTPARECID: // CLICK_ACTPARECID
                    supplValues[pos] = userActivityInfo.getParentContextId();
                    break;

                default:
                    break;
            }
        }

        if (useClickHistoryHandler_) {
            ODLLogRecord rec = new ODLLogRecord(level, null);
            rec.setSupplAttributeKeys(definedSupplAttributeKeys_);
            rec.setSupplAttributeValues(supplValues);
            handler_.publish(rec);
        } else {
            if (args != null) {
                logger_.log(level, // loglevel
                        null, // component
                        briefMsg_, // text
                        args, // args
                        null, // errorId
                        definedSupplAttributeKeys_, // supplementalAttributeKeys
                        supplValues, // supplementalAttributeValues
                        null); // stackKeys => exception
            } else {
                logger_.log(level, // loglevel
                        null, // component
                        null, // text
                        null, // args
                        null, // errorId
                        definedSupplAttributeKeys_, // supplementalAttributeKeys
                        supplValues, // supplementalAttributeValues
                        null); // stackKeys => exception
            }
        }

    }  // log()


    ///////////////////////////////////////////////////////////////////////////
    // Private Methods - Utilities
    ///////////////////////////////////////////////////////////////////////////
    private ODLHandler getUnderlyingHandler(ODLLogger logger) {
        // Uses first ODLHandler instance or null
        ODLHandler handler = null;
        // Only handlers attached directly to this logger are returned, not those of parent
        // loggers.
        Handler[] handlers = logger.getHandlers();

        if (handlers.length > 0) {
            for (int i = 0; i < handlers.length; i++) {
                // The first ODLHandler wins, and any later ones are ignored.
                if (handlers[i] != null && handlers[i] instanceof ODLHandler) {
                    handler = (ODLHandler) handlers[i];

                    // check whether the handler is a ClickHistoryHandler
                    if (ClickLogger.CLICKHISTORYHANDLERCLASS != null &&
                        ClickLogger.CLICKHISTORYHANDLERCLASS.isAssignableFrom(handler.getClass())) {
                        // This is the only place the ClickHistoryHandler mode is switched on.
                        useClickHistoryHandler_ = true;
                    }

                    break;
                }
            }
        }

        return handler;
    }

    private static ResourceBundle getResourceBundle(String resourceBundleName) {
        if (resourceBundleName == null) {
            return null;
        }
        // Uses the default locale at construction time. Later locale changes do not affect the
        // cached texts.
        Locale loc = Locale.getDefault();
        ClassLoader cl;

        // first try to retrieve resource bundle using Thread.currentThread().getContextClassLoader()
        // if that fails, then try to retrieve with ClassLoader.getSystemClassLoader()
        cl = Thread.currentThread().getContextClassLoader();

        if (cl != null) {
            try {
                // Any Exception from the context loader falls through to the system class loader.
                return ResourceBundle.getBundle(resourceBundleName, loc, cl);
            } catch (Exception e) {
                // fails, will try from system classloader
            }
        }

        // Thread.currentThread().getContextClassLoader() could not load the resource or
        // is null. Will try to load from ClassLoader.getSystemClassLoader()
        try {
            return ResourceBundle.getBundle(resourceBundleName, loc, ClassLoader.getSystemClassLoader());
        } catch (Exception e1) {
            // expected in some cases, might be due to resource bundle issue, not internal bug.
            // do nothing
        }

        // unexpected
        return null;
    }


    ///////////////////////////////////////////////////////////////////////////
    // CONSTANTS
    ///////////////////////////////////////////////////////////////////////////
    private static Class CLICKHISTORYHANDLERCLASS = null;

        // initialize ClickHistoryHandler class (might be not available)
        static {
            Class h;
            try {
                // The handler class is loaded by name so this class still works when it is absent.
                // Any Throwable leaves it null, which keeps ClickHistoryHandler mode off.
                h = Class.forName("oracle.core.ojdl.logging.ClickHistoryHandler");
            } catch (Throwable t) {
                h = null;
            }

            CLICKHISTORYHANDLERCLASS = h;
        }

    // SUPPLATTR_KEYS index constants
    static final int IDX_STARTTIME = 0,
                     IDX_ENDTIME = 1,
                     IDX_VIEWID = 2,
                     IDX_WINDOWID = 3,
                     IDX_COMPCLIENTID = 4,
                     IDX_COMPDISPLAYNAME = 5,
                     IDX_COMPFAMILY = 6,
                     IDX_COMPTYPE = 7,
                     IDX_REGIONVIEWID = 8,
                     IDX_REGIONVIEWNAME = 9,
                     IDX_RENDERTYPE = 10,
                     IDX_TYPE = 11,
                     IDX_ACTECID = 12,
                     IDX_ACTPARECID = 13,
                     MAX_SUPPLATTRS = 14;

        /**
         * Each slot must sit at its IDX constant. The strings are the names a handler must
         * configure for a value to be filled.
         */
        static final String SUPPLATTR_KEYS[] = new String[MAX_SUPPLATTRS];

        /**
         * Marks a handler key that matches no CLICK_ name. log skips it.
         */
        static final int UNKNOWN_KEY_INDEX = -1;

        // initialize SUPPLATTR_KEYS
        static {
            SUPPLATTR_KEYS[IDX_STARTTIME] = "CLICK_STARTTIME";
            SUPPLATTR_KEYS[IDX_ENDTIME] = "CLICK_ENDTIME";
            SUPPLATTR_KEYS[IDX_VIEWID] = "CLICK_VIEWID";
            SUPPLATTR_KEYS[IDX_WINDOWID] = "CLICK_WINDOWID";
            SUPPLATTR_KEYS[IDX_COMPCLIENTID] = "CLICK_COMPCLIENTID";
            SUPPLATTR_KEYS[IDX_COMPDISPLAYNAME] = "CLICK_COMPDISPLAYNAME";
            SUPPLATTR_KEYS[IDX_COMPFAMILY] = "CLICK_COMPFAMILY";
            SUPPLATTR_KEYS[IDX_COMPTYPE] = "CLICK_COMPTYPE";
            SUPPLATTR_KEYS[IDX_REGIONVIEWID] = "CLICK_REGIONVIEWID";
            SUPPLATTR_KEYS[IDX_REGIONVIEWNAME] = "CLICK_REGIONVIEWNAME";
            SUPPLATTR_KEYS[IDX_RENDERTYPE] = "CLICK_RENDERTYPE";
            SUPPLATTR_KEYS[IDX_TYPE] = "CLICK_TYPE";
            SUPPLATTR_KEYS[IDX_ACTECID] = "CLICK_ACTECID";
            SUPPLATTR_KEYS[IDX_ACTPARECID] = "CLICK_ACTPARECID";
        }


    ///////////////////////////////////////////////////////////////////////////
    // INSTANCE VARIABLES
    ///////////////////////////////////////////////////////////////////////////
    private String name_;

    private ODLLogger logger_;

    /** will be used when ClickHistoryHandler is not used */
    private String briefMsg_;
    /**
     * Used only by the single-argument log, when a context id is present.
     */
    private String endOfActivitiesMsg_;

    private ODLHandler handler_;

    /**
     * Null when no handler or no keys are configured. The same array is passed with every record.
     */
    private String definedSupplAttributeKeys_[];  // 0-based indexes
    private int attrIndexOrder_[];  // filled with SUPPLATTRS index constants, initialized with UNKNOWN_KEY_INDEX

    /**
     * True only when the first ODLHandler is a ClickHistoryHandler or a subclass of it.
     */
    private boolean useClickHistoryHandler_;

} // class ClickLogger
