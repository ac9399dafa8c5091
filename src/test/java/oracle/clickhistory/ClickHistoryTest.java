/*
 * Checks the click history service and ClickLogger by capturing what they publish rather than
 * reading output: every handler class below appends its records to the static RECORDS list, and
 * each test logs and then inspects that list. configure loads test-logging.properties once, before
 * any test. setUp runs before each test: it makes a fresh service, sets the EUM logger to FINEST
 * and empties RECORDS, since the list outlives each test. Tests that log twice clear RECORDS in
 * between, so single() sees only the second record.
 */
package oracle.clickhistory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

import oracle.adf.view.rich.monitoring.EndUserMonitoringService;
import oracle.adf.view.rich.monitoring.UserActivityInfo;
import oracle.clickhistory.example.ClickHistoryExample;
import oracle.core.ojdl.logging.ClickHistoryHandler;
import oracle.core.ojdl.logging.ODLHandler;
import oracle.core.ojdl.logging.ODLLogRecord;
import oracle.core.ojdl.logging.ODLLogger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClickHistoryTest
{

    ///////////////////////////////////////////////////////////////////////////
    // User activity logging
    ///////////////////////////////////////////////////////////////////////////
    @Test
    public void logsClick() throws Exception
    {
        // A null request with an activity that carries EventInfo is the click path.
        service_.logUserActivity(null, activity(click("Save", "c1")));

        ODLLogRecord rec = single();
        assertEquals(Level.INFO, rec.getLevel());
        assertEquals("The user clicked \"Save\".", text(rec));
        assertArrayEquals(ClickLogger.SUPPLATTR_KEYS, rec.getSupplAttributeKeys());
        // Values follow SUPPLATTR_KEYS: client times 10 and 20, view /v, window w1, then the
        // click's client id c1, display name Save, family, type, region id /r, region name,
        // renderer type and event type action, then ecid e1 and parent p1.
        assertArrayEquals(new String[] { "10", "20", "/v", "w1", "c1", "Save", "fam", "type", "/r", "Region",
                                         "rt", "action", "e1", "p1" }, rec.getSupplAttributeValues());

        // the example, with the click fields after the event type left out
        RECORDS.clear();
        // Seven fields, so the example pads them to 14 and builds an EventInfo whose only set
        // field is the type "action", which lands at index 11; the empty parent ecid becomes null.
        System.setIn(new ByteArrayInputStream("e2,,/v,w1,10,20,action\n".getBytes()));
        ClickHistoryExample.main(new String[0]);
        assertEquals("action", single().getSupplAttributeValues()[11]);
    }

    @Test
    public void logsEndOfActivity()
    {
        // No EventInfo on the one-argument form marks the end of an activity, logged at FINEST
        // with the eight click values null.
        service_.logUserActivity(activity(null));

        ODLLogRecord rec = single();
        assertEquals(Level.FINEST, rec.getLevel());
        assertEquals("End of ECID: e1", text(rec));
        assertArrayEquals(new String[] { "10", "20", "/v", "w1", null, null, null, null, null, null,
                                         null, null, "e1", "p1" }, rec.getSupplAttributeValues());
    }

    @Test
    public void monitoringIsDisabledWhenLevelIsOff()
    {
        assertTrue(service_.isMonitoringServiceEnabled());
        // OFF on the EUM logger disables the service; setUp restores FINEST for the next test.
        eum().setLevel(Level.OFF);
        assertFalse(service_.isMonitoringServiceEnabled());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Levels, handlers and attribute keys
    ///////////////////////////////////////////////////////////////////////////
    @Test
    public void logsNothingWithoutActivityEventLevelOrODLHandler()
    {
        // None of these may publish: a null activity, no activity on the click form, a click form
        // without EventInfo, the FINEST end record under INFO, and the INFO click under WARNING.
        service_.logUserActivity(null);
        service_.logUserActivity(null, null);
        service_.logUserActivity(null, activity(null));
        eum().setLevel(Level.INFO);
        service_.logUserActivity(activity(null));
        eum().setLevel(Level.WARNING);
        service_.logUserActivity(null, activity(click("Save", "c1")));
        assertTrue(RECORDS.isEmpty());

        // Even SEVERE must not be loggable for test.plain, the logger that, by the test's name,
        // has no ODL handler.
        assertFalse(new ClickLogger("test.plain").isLoggable(Level.SEVERE));
    }

    @Test
    public void clickTextFallsBackToClientIdThenNone()
    {
        // With no display name the text falls back to the client id c1; with neither, the record's
        // message is null.
        service_.logUserActivity(null, activity(click(null, "c1")));
        assertEquals("The user clicked \"c1\".", text(single()));

        RECORDS.clear();
        service_.logUserActivity(null, activity(click(null, null)));
        assertNull(single().getMessage());
    }

    @Test
    public void handlerWithoutAttributesGetsEmptyMessage()
    {
        // The record still arrives, but with an empty message, when the handler has no configured
        // attribute keys.
        new ClickLogger("test.noattrs").log(Level.INFO, activity(null), click("Save", "c1"));

        assertEquals(1, RECORDS.size());
        assertEquals("", RECORDS.get(0).getMessage());
    }

    @Test
    public void unknownKeyGetsNoValue()
    {
        // Keys come from UnknownKeyRecorder's configured list; CLICK_BOGUS matches no field, so
        // its value is null while the known keys are filled in their listed order.
        new ClickLogger("test.unknown").log(Level.INFO, activity(null), click("Save", "c1"));

        ODLLogRecord rec = single();
        assertArrayEquals(new String[] { "CLICK_TYPE", "CLICK_BOGUS", "CLICK_VIEWID" }, rec.getSupplAttributeKeys());
        assertArrayEquals(new String[] { "action", null, "/v" }, rec.getSupplAttributeValues());
    }

    @Test
    public void clickHistoryHandlerGetsRecordStraight()
    {
        // Both the INFO click and the FINEST end record must reach the ClickHistoryHandler with a
        // null message, and with the values in its configured key order.
        ClickLogger logger = new ClickLogger("test.clickhistory");
        logger.log(Level.INFO, activity(null), click("Save", "c1"));
        logger.log(Level.FINEST, activity(null));

        assertEquals(2, RECORDS.size());
        for (LogRecord rec : RECORDS)
        {
            assertNull(rec.getMessage());
            assertEquals("/v", ((ODLLogRecord) rec).getSupplAttributeValues()[0]);
        }
        assertEquals("Save", ((ODLLogRecord) RECORDS.get(0)).getSupplAttributeValues()[1]);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Utilities
    ///////////////////////////////////////////////////////////////////////////
    @BeforeClass
    public static void configure() throws Exception
    {
        // Has to run before the tests create any loggers, so that the levels and handlers in the
        // properties apply to them.
        LogManager.getLogManager().readConfiguration(ClickHistoryTest.class.getResourceAsStream("/test-logging.properties"));
    }

    @Before
    public void setUp()
    {
        service_ = new ClickEndUserMonitoringService();
        eum().setLevel(Level.FINEST);
        RECORDS.clear();
    }

    private static ODLLogger eum()
    {
        return ODLLogger.getLogger(ClickLogger.EUM_LOGGER_NAME);
    }

    /**
     * Fixed activity: ecid e1, parent p1, view /v, window w1, times 10 to 20; a null eventInfo
     * gives an end-of-activity record.
     */
    private static UserActivityInfo activity(UserActivityInfo.EventInfo eventInfo)
    {
        return new UserActivityInfo("e1", "p1", "/v", "w1", "10", "20", eventInfo);
    }

    private static UserActivityInfo.EventInfo click(String displayName, String clientId)
    {
        // The event type is always "action"; only the display name and the client id vary.
        return new UserActivityInfo.EventInfo("action", clientId, displayName, "fam", "type", "/r", "Region", "rt");
    }

    private static ODLLogRecord single()
    {
        // Fails unless exactly one record was published since the last clear.
        assertEquals(1, RECORDS.size());
        return (ODLLogRecord) RECORDS.get(0);
    }

    private static String text(LogRecord rec)
    {
        // Fills the message's {n} placeholders from the record's parameters, giving the text as a
        // reader would see it.
        return MessageFormat.format(rec.getMessage(), rec.getParameters());
    }

    /**
     * Static, because the handlers that fill it hold no reference to the test instance.
     */
    static final List<LogRecord> RECORDS = new ArrayList<LogRecord>();

    /** Keeps what it is given; the handlers below differ in their configured keys. */
    public static class Recorder extends ODLHandler
    {
        /**
         * Keeps every record, without ODLHandler.publish's level check or printing.
         */
        public void publish(LogRecord record)
        {
            RECORDS.add(record);
        }
    }

    /**
     * ODLHandler reads the property named after the runtime class plus .supplementalAttributes, so
     * this empty subclass can be given its own key list.
     */
    public static class NoAttrsRecorder extends Recorder
    {
    }

    /**
     * An empty subclass for the same reason: its class name selects a key list of its own.
     */
    public static class UnknownKeyRecorder extends Recorder
    {
    }

    public static class ClickHistoryRecorder extends ClickHistoryHandler
    {
        /**
         * Overrides publish so that records are kept rather than printed.
         */
        public void publish(LogRecord record)
        {
            RECORDS.add(record);
        }
    }

    private EndUserMonitoringService service_;

}  // ClickHistoryTest
