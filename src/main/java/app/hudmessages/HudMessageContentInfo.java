/*
 * Builds heads-up messages for the HUD queue. The static factories choose text, a Kind and a
 * display time, and the dashboard view later reads the package-private fields to colour and time
 * each message. Errors stay 5000 ms and other messages 3000 ms.
 */
package app.hudmessages;

import android.content.Context;

import app.R;
import app.data.models.NetworkError;

/**
 * One heads-up message: its text, its kind (which gives the colour) and how long it stays.
 */
public class HudMessageContentInfo {

    /**
     * Mode selects the text a factory uses. Each factory tests for only one value, so any other
     * Mode falls to that factory's second branch.
     */
    public enum Mode { BEGIN_PARKING, END_PARKING, DAMAGE_REPORT_SUCCESS, DAMAGE_REPORT_FAIL }

    enum Kind { INFO, SUCCESS, ERROR }

    private static final long DURATION_MILLISECONDS = 3000L;
    private static final long ERROR_DURATION_MILLISECONDS = 5000L;

    final String text;
    final Kind kind;
    final long durationMilliseconds;

    HudMessageContentInfo(String text, Kind kind, long durationMilliseconds) {
        this.text = text;
        this.kind = kind;
        this.durationMilliseconds = durationMilliseconds;
    }

    public static HudMessageContentInfo createErrorMessage(NetworkError error) {
        // The text is whatever getMessage returns; if that is null, HudMessagesManager.post drops
        // the message.
        return new HudMessageContentInfo(error.getMessage(), Kind.ERROR, ERROR_DURATION_MILLISECONDS);
    }

    public static HudMessageContentInfo createParkingStatusMessage(Context context, Mode mode) {
        // Only BEGIN_PARKING gives the begin text. END_PARKING, and any damage-report Mode passed
        // here, give the end text.
        int text = mode == Mode.BEGIN_PARKING ? R.string.hud_message_parking_begin : R.string.hud_message_parking_end;
        return new HudMessageContentInfo(context.getString(text), Kind.INFO, DURATION_MILLISECONDS);
    }

    public static HudMessageContentInfo createDamageReportStatusMessage(Context context, Mode mode) {
        // One flag decides text, Kind and duration together. For example, DAMAGE_REPORT_FAIL, or
        // any Mode other than DAMAGE_REPORT_SUCCESS, yields the fail text, Kind.ERROR and 5000 ms.
        boolean success = mode == Mode.DAMAGE_REPORT_SUCCESS;
        return new HudMessageContentInfo(
                context.getString(success ? R.string.hud_message_damage_report_success : R.string.hud_message_damage_report_fail),
                success ? Kind.SUCCESS : Kind.ERROR,
                success ? DURATION_MILLISECONDS : ERROR_DURATION_MILLISECONDS);
    }
}
