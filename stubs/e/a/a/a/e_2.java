/*
 * Stand-in for the FFmpeg Android wrapper (obfuscated names kept). It hands on to the machine's
 * ffmpeg (Debian's): e(k) checks that it runs, execute runs one command at a time on a background
 * thread and delivers every callback on the main looper.
 */
package e.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import e.a.a.a.p.b_2;
import media.ffmpeg.android.command.ExecuteResponseHandler;
import media.ffmpeg.android.command.exceptions.CommandAlreadyRunningException;

public class e_2 {
    /** The ffmpeg program that is run. */
    public static String binary = "ffmpeg";
    private static e_2 instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    public static synchronized e_2 d(Context context) {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }

    /**
     * Checks that ffmpeg runs; throws b_2 when it doesn't.
     */
    public void e(k handler) throws b_2 {
        handler.onStart();
        try {
            Process process = new ProcessBuilder(binary, "-version").redirectErrorStream(true).start();
            readAll(process);
            if (process.waitFor() != 0) {
                throw new Exception("exit " + process.exitValue());
            }
        } catch (Exception e) {
            handler.b();
            handler.c();
            throw new b_2("ffmpeg can't run: " + e.getMessage());
        }
        handler.a();
        handler.c();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Runs ffmpeg with args. The command counts as finished before onSuccess or onFailure, so a
     * handler may start the next command from there.
     */
    public synchronized void execute(String[] args, final ExecuteResponseHandler handler) throws CommandAlreadyRunningException {
        if (running) {
            throw new CommandAlreadyRunningException("ffmpeg is already running a command");
        }
        running = true;
        final List<String> command = new ArrayList<>(Arrays.asList(binary, "-nostdin"));
        command.addAll(Arrays.asList(args));
        mainHandler.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exit;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    final String message = line;
                    mainHandler.post(() -> handler.onProgress(message));
                }
                exit = process.waitFor();
            } catch (Exception e) {
                output.append(e);
                exit = -1;
            }
            final boolean success = exit == 0;
            final String result = output.toString();
            mainHandler.post(() -> {
                running = false;
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }).start();
    }

    private static void readAll(Process process) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        while (reader.readLine() != null) {
        }
    }
}
