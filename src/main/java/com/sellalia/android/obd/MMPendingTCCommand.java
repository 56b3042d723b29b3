package com.sellalia.android.obd;

import com.github.pires.obd.commands.control.PendingTroubleCodesCommand;

/**
 * Mode 07: the pending trouble codes, each followed by "\n" in the formatted result.
 */
public class MMPendingTCCommand extends PendingTroubleCodesCommand {

    public MMPendingTCCommand() {
        super();
    }
}
