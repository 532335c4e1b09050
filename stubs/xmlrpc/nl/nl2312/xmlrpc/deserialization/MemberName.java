/* Stand-in for the nl.nl2312.xmlrpc Retrofit converter, which no registry reachable here serves:
 * only the members this app uses, written for it. See README "Stand-ins". */
package nl.nl2312.xmlrpc.deserialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The struct member a field is read from. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MemberName {
    String value();
}
