/* Stand-in for Realm (io.realm), whose native library has no desktop-JVM build: the interface its
 * annotation processor generates for Survey, declaring what the entity overrides. See README "Stand-ins". */
package io.realm;

public interface voca_tech_cjapp_data_entity_SurveyRealmProxyInterface {
}
