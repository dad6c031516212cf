/*
 * Upgrades the stored Realm schema one version at a time, up to version 4. Each if block handles
 * one version and then bumps oldVersion, so later blocks run in the same call. For example, a
 * database at version 1 first gets the AxisSetting table, then Preset.editorType, then Preset.hdr.
 */
package nz.co.zenmeto.genie.data;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class GenieRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0) {
            RealmObjectSchema movementSchema = schema.get("Preset");
            movementSchema.addField("recordingDuration", long.class);
            oldVersion++;
        }

        if (oldVersion == 1) {
            // Creation is skipped if the table already exists, so this step does not fail on a
            // schema that already has it.
            if (!schema.contains("AxisSetting")) {
                RealmObjectSchema axisSchema = schema.create("AxisSetting");
                axisSchema.addField("id", String.class, FieldAttribute.INDEXED, FieldAttribute.PRIMARY_KEY);
                axisSchema.addField("sensitivity", float.class);
                axisSchema.addField("speed", float.class);
                axisSchema.addField("direction", int.class);
                axisSchema.addField("axisName", String.class);
                axisSchema.addField("axisId", String.class);
            }

            oldVersion++;
        }

        if (oldVersion == 2) {
            if (schema.contains("Preset")) {
                // Fills the new column for every existing row: a movementType of "Continuous"
                // becomes KeyFrameVideo, and any other value, null included, becomes
                // KeyFrameTimelapse.
                schema.get("Preset")
                        .addField("editorType", String.class)
                        .transform(obj -> {
                            if ("Continuous".equals(obj.getString("movementType"))) {
                                obj.set("editorType", "KeyFrameVideo");
                            } else {
                                obj.set("editorType", "KeyFrameTimelapse");
                            }
                        });
            }
            oldVersion++;
        }

        // This is the last step, so oldVersion is not incremented here; adding a step after it
        // means adding the increment too.
        if (oldVersion == 3) {
            RealmObjectSchema movementSchema = schema.get("Preset");
            movementSchema.addField("hdr", long.class);
        }
    }
}
