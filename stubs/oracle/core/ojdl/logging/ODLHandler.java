// Stand-in for Oracle Diagnostic Logging (ODL), which no registry serves:
// a java.util.logging handler that writes each record, with its supplemental
// attributes, as one line to standard output.
package oracle.core.ojdl.logging;

import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class ODLHandler extends Handler
{

    /**
     * Reads the supplemental attribute keys from the LogManager property
     * <class name>.supplementalAttributes (comma-separated).
     */
    public ODLHandler()
    {
        String keys = LogManager.getLogManager().getProperty(getClass().getName() + ".supplementalAttributes");

        if (keys != null && keys.trim().length() > 0)
        {
            supplementalAttributes_ = keys.trim().split("\\s*,\\s*");
        }
        setFormatter(new SimpleFormatter());
    }

    public String[] getSupplementalAttributes()
    {
        return supplementalAttributes_;
    }

    public void publish(LogRecord record)
    {
        if (!isLoggable(record))
        {
            return;
        }
        StringBuilder line = new StringBuilder(String.format("%tFT%<tT.%<tL", record.getMillis()));
        line.append(' ').append(record.getLevel());
        if (record.getLoggerName() != null)
        {
            line.append(' ').append(record.getLoggerName());
        }
        if (record instanceof ODLLogRecord)
        {
            String[] keys = ((ODLLogRecord) record).getSupplAttributeKeys();
            String[] values = ((ODLLogRecord) record).getSupplAttributeValues();

            for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++)
            {
                if (values[i] != null)
                {
                    line.append(" [").append(keys[i]).append(": ").append(values[i]).append(']');
                }
            }
        }
        String text = getFormatter().formatMessage(record);
        if (text != null)
        {
            line.append(' ').append(text);
        }
        // Prints the line to standard output, unlike ODL's ODLHandler, which writes to log files.
        System.out.println(line);
    }

    public void flush()
    {
        System.out.flush();
    }

    public void close()
    {
        flush();
    }

    private String supplementalAttributes_[];

}  // ODLHandler
