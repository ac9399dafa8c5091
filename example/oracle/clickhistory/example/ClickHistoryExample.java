package oracle.clickhistory.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import oracle.adf.view.rich.monitoring.EndUserMonitoringService;
import oracle.adf.view.rich.monitoring.UserActivityInfo;
import oracle.clickhistory.ClickEndUserMonitoringService;

/**
 * Does the host's part: feeds the service the user activities read from
 * standard input, one a line, comma-separated: ecid, parent ecid, view id,
 * window id, client start time, client end time, and for a click event type,
 * component client id, display name, family, type, region view id, region view
 * name, renderer type. An empty or missing field is null.
 */
public class ClickHistoryExample
{

    public static void main(String[] args) throws Exception
    {
        EndUserMonitoringService service = new ClickEndUserMonitoringService();
        if (!service.isMonitoringServiceEnabled())
        {
            System.out.println("Click History monitoring is disabled.");
            return;
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            String[] f = line.split(",", -1);
            for (int i = 0; i < f.length; i++)
            {
                f[i] = f[i].isEmpty() ? null : f[i];
            }
            f = Arrays.copyOf(f, f.length > 6 ? 14 : 6);
            UserActivityInfo.EventInfo eventInfo = null;
            if (f.length > 6)
            {
                eventInfo = new UserActivityInfo.EventInfo(f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13]);
            }
            UserActivityInfo info = new UserActivityInfo(f[0], f[1], f[2], f[3], f[4], f[5], eventInfo);
            if (eventInfo != null)
            {
                service.logUserActivity(null, info);
            }
            else
            {
                service.logUserActivity(info);
            }
        }
    }

}  // ClickHistoryExample
