/*
 * A list screen with TsouListActivity's behaviour unchanged, under its own class.
 */
package tsou.lib.activity;

public class MenuActivity extends TsouListActivity {
}
