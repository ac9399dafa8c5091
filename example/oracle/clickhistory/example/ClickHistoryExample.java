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
        // Stops before reading input; the service is disabled when the EUM logger level is OFF.
        if (!service.isMonitoringServiceEnabled())
        {
            System.out.println("Click History monitoring is disabled.");
            return;
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            // The -1 limit keeps trailing empty fields, so "a,b,," gives four fields, not two.
            String[] fields = line.split(",", -1);
            for (int i = 0; i < fields.length; i++)
            {
                fields[i] = fields[i].isEmpty() ? null : fields[i];
            }
            // Pads with nulls or truncates: 7 fields, as in "e2,,/v,w1,10,20,action", become 14,
            // and fewer than 7 become 6.
            fields = Arrays.copyOf(fields, fields.length > 6 ? 14 : 6);
            UserActivityInfo.EventInfo eventInfo = null;
            // After the copy the length is 6 or 14, so this asks whether the line had a seventh
            // field.
            if (fields.length > 6)
            {
                eventInfo = new UserActivityInfo.EventInfo(fields[6], fields[7], fields[8], fields[9], fields[10],
                                                           fields[11], fields[12], fields[13]);
            }
            UserActivityInfo info = new UserActivityInfo(fields[0], fields[1], fields[2], fields[3], fields[4],
                                                         fields[5], eventInfo);
            // Clicks take the two-argument overload. Otherwise the record marks the end of the
            // activity.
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
