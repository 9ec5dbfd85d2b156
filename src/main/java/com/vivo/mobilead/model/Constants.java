package com.vivo.mobilead.model;

/**
 * Constants of the SDK's reports.
 */
public class Constants {

    /** The event a report tells of. */
    public enum AdEventType {
        SHOW, CLICK, STARTPLAY, PLAYEND, LOADED
    }

    /** How the user triggered a click, by the type the server's trigger-action map is keyed on. */
    public enum TriggerAction {
        CLICK(0), SLIDE(1), SHAKE(2), WIPE(3);

        private final int type;

        TriggerAction(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
