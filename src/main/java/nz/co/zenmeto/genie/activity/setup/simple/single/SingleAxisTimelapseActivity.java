/*
 * Adds nothing to SingleAxisActivity, so all of its behaviour comes from that parent.
 */
package nz.co.zenmeto.genie.activity.setup.simple.single;

public class SingleAxisTimelapseActivity extends SingleAxisActivity {

}
