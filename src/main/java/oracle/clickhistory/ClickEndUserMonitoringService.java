package oracle.clickhistory;

import java.util.logging.Level;

import oracle.adf.view.rich.monitoring.EndUserMonitoringService;
import oracle.adf.view.rich.monitoring.UserActivityInfo;

/**
 * Passes user activity from the monitoring framework to a ClickLogger built on the logger named
 * EUM_LOGGER_NAME.
 */
public class ClickEndUserMonitoringService extends EndUserMonitoringService
{

    /**
     * Default constructor.
     */
    public ClickEndUserMonitoringService()
    {

    }

    /**
     * Logs user activity.
     * This method logs a user activity info through the monitoring service.
     *
     * @param userActivityInfo A valid user UserActivityInfo instance containing
     *  information related to a particular user click activity or other action
     *  that a user can perform through the client.
     */
    public void logUserActivity
        (
        UserActivityInfo userActivityInfo
        )
    {
        // This overload logs at FINEST, while the request overload logs at INFO. isLoggable is
        // also false when the logger has no ODLHandler, so nothing is logged in that case.
        if (!clickLogger_.isLoggable(Level.FINEST) || userActivityInfo == null)
        {
             return;  // Do nothing
        }

        // Every Throwable is swallowed, so a logging failure never reaches the caller.
        try
        {
            clickLogger_.log(Level.FINEST, userActivityInfo);
        } catch (Throwable ignore)
        {
            assert true;
        }
    }

    /**
     * Logs user activity.
     * This method logs a user activity info through the monitoring service
     * using the provided request object.
     *
     * @param request The request object that can be used by the monitoring
     *  service to extract runtime information needed to further enrich the log
     *  message.
     *
     * @param userActivityInfo A valid user UserActivityInfo instance containing
     *  information related to a particular user click activity or other action
     *  that a user can perform through the client.
     */
    public void logUserActivity
        (
        final Object request,
        final UserActivityInfo userActivityInfo
        )
    {
        if (!clickLogger_.isLoggable(Level.INFO) || userActivityInfo == null)
        {
             return;  // Do nothing
        }

        try
        {
            UserActivityInfo.EventInfo eventInfo = userActivityInfo.getEventInfo();
            // Unlike the single-argument overload, activity without event info is dropped
            // entirely.
            if (eventInfo == null)
            {
                 return;  // nothing to do
            }
            clickLogger_.log(Level.INFO, userActivityInfo, eventInfo);
        } catch (Throwable ignore)
        {
            assert true;
        }
    }  // logUserActivity()

    @Override
    /**
     * Check whether user activity tracking monitoring service is enabled.
     * @return boolean True if user activity is enabled, false otherwise.
     */
    public boolean isMonitoringServiceEnabled()
    {
        // Reports enabled unless this logger's own level is exactly OFF. A null logger or an
        // inherited level both count as enabled.
        return !clickLogger_.isDisable();
    }

    /**
     * Each instance reads the message bundle and handler configuration once, when it is built.
     */
    private ClickLogger clickLogger_ = new ClickLogger(ClickLogger.EUM_LOGGER_NAME);

} //class ClickEndUserMonitoringService
