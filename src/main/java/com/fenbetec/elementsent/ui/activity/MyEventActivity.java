package com.fenbetec.elementsent.ui.activity;

/**
 * The events screen opened on the "my events" tab. EventCheckinActivity starts it with a plain
 * intent (no tab extra) to go back to the member's event list.
 */
public class MyEventActivity extends EventActivity {

    @Override
    protected int getDefaultTab() {
        return TAB_MY_EVENTS;
    }
}
