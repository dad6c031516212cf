package nz.co.zenmeto.genie.utils.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Timber tree that appends each log line to a file in the app's files directory. Tags are made
 * from the calling class, as the debug tree does.
 */
public class FileLoggingTree extends Timber.DebugTree
{
    private static final String LOG_FILE_NAME = "genie_log.txt";
    private static final String PRIORITY_LETTERS = "??VDIWEA";

    private final File logFile;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public FileLoggingTree(Context context)
    {
        logFile = new File(context.getFilesDir(), LOG_FILE_NAME);
    }

    /**
     * The message already holds the stack trace of t when there is one.
     */
    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t)
    {
        char level = priority >= 0 && priority < PRIORITY_LETTERS.length() ? PRIORITY_LETTERS.charAt(priority) : '?';

        try (Writer writer = new FileWriter(logFile, true))
        {
            writer.write(dateFormat.format(new Date()) + " " + level + "/" + tag + ": " + message + "\n");
        }
        catch (IOException e)
        {
            Log.e(FileLoggingTree.class.getSimpleName(), "Could not write to " + logFile, e);
        }
    }
}
