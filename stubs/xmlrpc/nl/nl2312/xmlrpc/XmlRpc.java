/* Stand-in for the nl.nl2312.xmlrpc Retrofit converter, which no registry reachable here serves:
 * only the members this app uses, written for it. See README "Stand-ins". */
package nl.nl2312.xmlrpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service method as an XML-RPC call; the value is the method name sent. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XmlRpc {
    String value();
}
