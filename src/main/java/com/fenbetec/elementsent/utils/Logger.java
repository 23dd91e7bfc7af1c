/*
 * Writes Android log lines under the fixed [Elements] tag, each stamped with where it was called
 * from. Callers get one of two shared instances through Jlog() or Rlog(), each with its own
 * marker, and then call a level method such as d or e. Every level method first checks the switch
 * and the threshold, then asks getFunctionName for the caller's thread, file, line and method, and
 * puts that before the message. While LOG_FLAG is false, every method returns before logging
 * anything.
 */
package com.fenbetec.elementsent.utils;

import android.util.Log;

import java.util.Dictionary;
import java.util.Hashtable;

public final class Logger
{
    /**
     * Master switch that every level method checks first; while it is false, all output is
     * dropped, errors included.
     */
    private static final boolean LOG_FLAG = false;
    /**
     * Compared with Android's level constants: 3 equals Log.DEBUG, so with logging on, d, i and w
     * pass, v is dropped (VERBOSE is 2), and e ignores this threshold.
     */
    private static final int LOGLEVEL = 3;
    private static final String LOG_MSG_DASH = " - ";

    private final static String RAY = "@LogR@";
    private final static String JERRY = "@LogJ@ ";
    public static final String TAG = "[Elements]";

    private static Logger Rlog = null;
    private static Logger Jlog = null;

    private static Dictionary<String, Logger> sLoggerTable = new Hashtable<String, Logger>();
    /**
     * Marker placed at the start of each location prefix; for the shared instances it is RAY or
     * JERRY.
     */
    private String mClassName;

    private Logger(String name)
    {
        mClassName = name;
    }

    private static Logger getLogger(String name)
    {
        Logger logger = sLoggerTable.get(name);
        if (logger == null)
        {
            logger = new Logger(name);
            sLoggerTable.put(name, logger);
        }
        return logger;
    }

    public static Logger Jlog()
    {
        if(Jlog == null){
            Jlog = new Logger(JERRY);
        }
        return Jlog;
    }

    public static Logger Rlog()
    {
        if(Rlog == null){
            Rlog = new Logger(RAY);
        }
        return Rlog;
    }

    public void w(Object msg)
    {

        // With a known caller the message follows the prefix and a dash, e.g. "@LogJ@ [ main: ...
        // ] - text"; otherwise only the message text is logged.
        if (!LOG_FLAG || LOGLEVEL > Log.WARN)
        {
            return;
        }
        String functionName = getFunctionName();
        if (functionName != null)
        {
            Log.w(TAG, functionName + " - " + msg);
        }
        else
        {
            Log.w(TAG, msg.toString());
        }
    }

    public void d(Object msg)
    {

        if (!LOG_FLAG || LOGLEVEL > Log.DEBUG)
        {
            return;
        }
        String functionName = getFunctionName();
        if (functionName != null)
        {
            Log.d(TAG, functionName + LOG_MSG_DASH + msg);
        }
        else
        {
            Log.d(TAG, msg.toString());
        }
    }

    public void d(String tag, Object msg)
    {
       
            if (!LOG_FLAG || LOGLEVEL > Log.DEBUG)
            {
                return;
            }
            String functionName = getFunctionName();
            if (functionName != null)
            {
                // The caller's tag goes in front of the location inside the message, and the
                // Android tag stays TAG.
                Log.d(TAG, tag+functionName + LOG_MSG_DASH + msg);
            }
            else
            {
                Log.d(TAG, tag + msg.toString());
            }

    }

    public void d(String tag, Object msg,Throwable tr)
    {

        if (!LOG_FLAG || LOGLEVEL > Log.DEBUG)
        {
            return;
        }
        String functionName = getFunctionName();
        if (functionName != null)
        {
            // Unlike d(tag, msg), this variant leaves tag out of the output and passes tr so Log.d
            // appends its stack trace.
            Log.d(TAG, functionName + LOG_MSG_DASH + msg,tr);
        }
        else
        {
            Log.d(TAG, msg.toString(),tr);
        }
    }

    public void i(Object msg)
    {

        if (!LOG_FLAG || LOGLEVEL > Log.INFO)
        {
            return;
        }
        String functionName = getFunctionName();
        if (functionName != null)
        {
            Log.i(TAG, functionName + LOG_MSG_DASH + msg);
        }
        else
        {
            Log.i(TAG, msg.toString());
        }
    }

    public void i(String tag, Object msg)
    {

        if (!LOG_FLAG || LOGLEVEL > Log.INFO)
        {
            return;
        }
        String functionName = getFunctionName();
        if (functionName != null)
        {
            Log.i(TAG, tag+functionName + LOG_MSG_DASH + msg);
        }
        else
        {
            Log.i(TAG, tag + msg.toString());
        }
    }

    public void e(Object msg)
    {

        if (!LOG_FLAG)
        {
            return;
        }

        String functionName = getFunctionName();
        if (functionName != null)
        {
            Log.e(TAG, "-----------------------------------------");
            Log.e(TAG, functionName + LOG_MSG_DASH + msg);
            Log.e(TAG, "------------------------------------------");
        }
        else
        {
            Log.e(TAG, msg.toString());
        }
    }

    public void e(String tag, Throwable tr)
    {
        if (!LOG_FLAG)
        {
            return;
        }

        String functionName = getFunctionName();
        if (functionName != null)
        {
            // Log.e appends the throwable's stack trace; the message ends with the dash because no
            // text follows it.
            Log.e(TAG, tag + functionName + LOG_MSG_DASH , tr);
        }
        else
        {
            Log.e(TAG, tag+"",tr);
        }
    }

    public void e(Exception e)
    {
        if (!LOG_FLAG)
        {
            return;
        }

        String functionName = getFunctionName();
        if (functionName != null)
        {
            Log.e(TAG, functionName, e);
        }
        else
        {
            Log.e(TAG, "", e);
        }
    }

    public void v(Object msg)
    {

        if (!LOG_FLAG || LOGLEVEL > Log.VERBOSE)
        {
            return;
        }
        String functionName = getFunctionName();
        if (functionName != null)
        {
            Log.v(TAG, functionName + LOG_MSG_DASH + msg);
        }
        else
        {
            Log.v(TAG, msg.toString());
        }
    }

    private String getFunctionName()
    {
        // Frames run innermost first, so the loop walks outward from here toward the code that
        // called the logger.
        StackTraceElement[] sts = (Thread.currentThread()).getStackTrace();

        if (sts == null)
        {
            return null;
        }

        for (StackTraceElement st : sts)
        {
            // Native frames are skipped, as are the Thread frame for getStackTrace and every frame
            // inside this class, so the first frame left is whoever called the public logging
            // method.
            if (st.isNativeMethod())
            {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName()))
            {
                continue;
            }

            if (st.getClassName().equals(this.getClass().getName()))
            {
                continue;
            }

             // getFileName returns null when the file is unknown, and the prefix then shows
             // "null".
             String filePath = st.getFileName();

 // Builds e.g. "@LogR@[ main: MainActivity.java:42 onCreate ]" and returns on the first frame that
 // gets past the filters.
 return this.mClassName+"[ " + Thread.currentThread().getName()
 + ": "+ filePath + ":" + st.getLineNumber() + " " + st.getMethodName()
 + " ]";
        }

        // Reached when every frame was filtered out; callers then log the bare message.
        return null;
    }

}
