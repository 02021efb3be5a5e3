/*
 * Empty class with no fields or methods in the audit console package.
 */
package pl.edu.sybeto.yadda.service2.audit.console;

public class AuditConsole {
}
