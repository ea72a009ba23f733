package it.allania.gcsconnectemea;

/**
 * Constants shared by the activities.
 */
public class Constants
{
    /** What a content update (MainActivity.UpdateContent) fetches. */
    public enum RefreshCmdTypes
    {
        /**
         * Ordinals follow declaration order, so reordering changes them.
         */
        DAILY_POLLING,
        ADD_TO_NOTIFIER,
        REFRESH_ALL,
        REFRESH_ALL_BUT_ICONS,
        REFRESH_CONFIGURATION,
        REFRESH_PUSH_MESSAGES
    }
}
