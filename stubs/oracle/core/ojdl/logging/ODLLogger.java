// Stand-in for Oracle Diagnostic Logging (ODL), which no registry serves:
// a java.util.logging logger that logs records with supplemental attributes.
package oracle.core.ojdl.logging;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class ODLLogger extends Logger
{

    protected ODLLogger(String name)
    {
        super(name, null);
    }

    /**
     * Returns the ODL logger of that name, registering a new one with the
     * LogManager, so that its configured level and handlers apply.
     */
    public static synchronized ODLLogger getLogger(String name)
    {
        LogManager manager = LogManager.getLogManager();
        Logger logger = manager.getLogger(name);

        if (!(logger instanceof ODLLogger))
        {
            logger = new ODLLogger(name);
            manager.addLogger(logger);
        }
        return (ODLLogger) logger;
    }

    public void log(Level level, String component, String text, Object[] args,
                    String errorId, String[] supplementalAttributeKeys,
                    String[] supplementalAttributeValues, Throwable thrown)
    {
        if (!isLoggable(level))
        {
            return;
        }
        ODLLogRecord record = new ODLLogRecord(level, text);
        record.setParameters(args);
        record.setSupplAttributeKeys(supplementalAttributeKeys);
        record.setSupplAttributeValues(supplementalAttributeValues);
        record.setThrown(thrown);
        record.setLoggerName(getName());
        log(record);
    }

}  // ODLLogger
