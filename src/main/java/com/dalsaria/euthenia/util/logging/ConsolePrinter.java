/*
 * Implements LogPrinter by writing each message to standard output with a bracketed level letter
 * and the tag in front. For example, debug("Net", "ok") prints "[D][Net]ok", with no space between
 * the tag and the message. The variants that take a Throwable add ", " and then the stack frames,
 * one per line, built by toStackTraceString. logThread writes nothing here.
 */
package com.dalsaria.euthenia.util.logging;

public class ConsolePrinter implements LogPrinter {

    @Override
    public void info(String tag, String msg) {
        System.out.println("[I][" + tag + "]" + msg);
    }

    @Override
    public void infoWithThrowable(String tag, String msg, final Throwable tr) {
        // If tr is null, toStackTraceString returns null and the concatenation prints the text
        // "null".
        System.out.println("[I][" + tag + "]" + msg + ", " + toStackTraceString(tr));
    }


    @Override
    public void debug(String tag, String msg) {
        System.out.println("[D][" + tag + "]" + msg);
    }

    @Override
    public void debugWithThrowable(String tag, String msg, Throwable tr) {
        System.out.println("[D][" + tag + "]" + msg + ", " + toStackTraceString(tr));
    }


    @Override
    public void error(String tag, String msg) {
        System.out.println("[E][" + tag + "]" + msg);
    }

    @Override
    public void errorWithThrowable(String tag, String msg, Throwable tr) {
        System.out.println("[E][" + tag + "]" + msg + ", " + toStackTraceString(tr));
    }

    @Override
    public void warn(String tag, String msg) {
        System.out.println("[W][" + tag + "]" + msg);
    }

    @Override
    public void warnWithThrowable(String tag, String msg, Throwable tr) {
        System.out.println("[W][" + tag + "]" + msg + ", " + toStackTraceString(tr));
    }

    @Override
    public void warnThrowable(String tag, Throwable tr) {
        // The trace follows the tag directly, with no separator and no message.
        System.out.println("[W][" + tag + "]" + toStackTraceString(tr));
    }

    @Override
    public void verbose(String tag, String msg) {
        System.out.println("[V][" + tag + "]" + msg);
    }

    @Override
    public void verboseWithThrowable(String tag, String msg, Throwable tr) {
        System.out.println("[V][" + tag + "]" + msg + ", " + toStackTraceString(tr));
    }

    @Override
    public void wtf(String tag, String msg) {
        System.out.println("[WTF][" + tag + "]" + msg);
    }

    @Override
    public void wtfWithThrowable(String tag, String msg, Throwable tr) {
        System.out.println("[WTF][" + tag + "]" + msg + ", " + toStackTraceString(tr));
    }

    @Override
    public void wtfThrowable(String tag, Throwable tr) {
        System.out.println("[W][" + tag + "]" + toStackTraceString(tr));
    }

    @Override
    public void logThread(String msg) {

    }


    /**
     * Lists only the frames; the throwable's class name, message and causes are left out. Each
     * frame ends with a newline, so a trace with three frames gives three lines with a newline
     * after the last one.
     */
    private String toStackTraceString(Throwable tr) {
        if (tr == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();

            for (StackTraceElement el : tr.getStackTrace()) {
                sb.append(el.toString()).append('\n');
            }

            return sb.toString();
        }
    }
}
