/*
 * Stand-in for the accessor interface that Realm's annotation processor generates for the
 * Tutorial model (io.realm.nz_co_zenmeto_genie_data_tutorial_TutorialRealmProxyInterface).
 */
package io.realm;

public interface nz_co_zenmeto_genie_data_tutorial_TutorialRealmProxyInterface
{
    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$youTubeVideoId();

    void realmSet$youTubeVideoId(String youTubeVideoId);

    String realmGet$subType();

    void realmSet$subType(String subType);

    String realmGet$type();

    void realmSet$type(String type);
}
