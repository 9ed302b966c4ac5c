// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package reporting;

/** Reports node chains; its presence turns reporting on. */
public class MonitorReporter {
}
