/*
 * The home screen with MainHomeActivity's behaviour unchanged, under another class.
 */
package tsou.lib.activity;

public class MainNearActivity extends MainHomeActivity {
}
