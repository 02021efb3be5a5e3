/*
 * Starts an export server from Spring XML context files given as command-line arguments. If the
 * context holds a bean named configurable that reports problems, it is prepared and then checked
 * again. Any problems left are logged, and the process exits with status 1 before the server bean
 * is fetched. Otherwise the bean named server, a Jetty Server, is started. The registered shutdown
 * hook closes the context when the JVM stops.
 */
package pl.edu.sybeto.yadda.tools;

import org.mortbay.jetty.Server;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

import pl.edu.sybeto.yadda.bean.Configurable;
import pl.edu.sybeto.yadda.bean.Problem;

/**
 * Exporting CLI
 * 
 *
 */
public class ExportService {

    private static final Logger log = LoggerFactory.getLogger(ExportService.class);

    /**
     * Loads the application context, prepares the configurable bean if needed
     * and starts the server.
     * 
     * @param args context configuration file locations
     */
    public static void main(String[] args) {
        ConfigurableApplicationContext ctx = new FileSystemXmlApplicationContext(args);
        ctx.registerShutdownHook();
        if (ctx.containsBean("configurable")) {
            Configurable conf = (Configurable) ctx.getBean("configurable");
            // isPrepared returns null when there is nothing to fix, so prepare runs only when
            // problems were reported.
            if (conf.isPrepared()!=null) {
                try {
                    // A failure here is only logged. The second isPrepared call decides whether
                    // the process exits.
                    conf.prepare();
                } catch (Exception e) {
                    log.error("Couldn't prepare the service to export", e);
                }
                Problem[] ps = conf.isPrepared();
                if (ps!=null) {
                    log.error("Problems in the configuration:");
                    for (Problem p : ps) {
                        log.error(" * " + p.getDescription());
                    }
                    System.exit(1);
                }                
            }
        }
        Server server = (Server) ctx.getBean("server");
        try {
            server.start();
        } catch (Exception e) {
            // A start failure is logged and main returns; no exit status is set here.
            log.error("Server start failed", e); 
        }
    }

}
