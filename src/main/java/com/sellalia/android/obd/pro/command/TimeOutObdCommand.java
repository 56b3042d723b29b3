package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.commands.ObdCommand;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Reads the adapter reply with a time limit, so a silent adapter cannot block the caller forever.
 */
public abstract class TimeOutObdCommand extends ObdCommand {
    /**
     * How long to keep waiting for data from the OBD adapter before reading stops
     */
    protected final long TIME_OUT_MILLIS = TimeUnit.MILLISECONDS.toMillis(300);

    public TimeOutObdCommand(String command) {
        super(command);
    }

    @Override
    protected void readRawData(final InputStream in) throws IOException {
        // The limit counts from the start of the whole read, not from the last byte received.
        final long start = System.currentTimeMillis();
        // read string, until we get the OBD prompt character ('>')
        final StringBuilder res = new StringBuilder();

        // Busy-polls without sleeping. The timeout is checked only while no bytes are pending, so
        // a steady stream keeps the loop reading.
        while (true) {
            if (in.available() > 0) {
                byte b = (byte) in.read();
                if (b == -1 || (char) b == '>') {
                    break;
                } else {
                    char c = (char) b;
                    // Spaces are dropped here. Other whitespace and SEARCHING are stripped after
                    // the loop.
                    if (c != ' ') {
                        res.append(c);
                    }
                }
            } else if (System.currentTimeMillis() - start > TIME_OUT_MILLIS) {
                break;
            }
        }

        // read data
        rawData = res.toString();
        // - trim ` SEARCHING `
        rawData = rawData.replaceAll("SEARCHING", "");
        // - remove white spaces
        rawData = rawData.replaceAll("\\s", "");
    }
}
