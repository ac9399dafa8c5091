// Stand-in for ADF Faces' EndUserMonitoringService: the host, which loads the
// service and hands it each user activity, is not rebuilt here.
package oracle.adf.view.rich.monitoring;

public abstract class EndUserMonitoringService
{

    public abstract void logUserActivity(UserActivityInfo userActivityInfo);

    public abstract void logUserActivity(Object request, UserActivityInfo userActivityInfo);

    public abstract boolean isMonitoringServiceEnabled();

}  // EndUserMonitoringService
