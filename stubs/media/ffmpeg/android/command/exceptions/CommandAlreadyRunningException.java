/*
 * Stand-in for the FFmpeg Android wrapper's exception: a command is still running.
 */
package media.ffmpeg.android.command.exceptions;

public class CommandAlreadyRunningException extends Exception {
    public CommandAlreadyRunningException(String message) {
        super(message);
    }
}
