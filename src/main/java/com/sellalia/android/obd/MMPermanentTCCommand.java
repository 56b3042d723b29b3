package com.sellalia.android.obd;

import com.github.pires.obd.commands.control.PermanentTroubleCodesCommand;

/**
 * Mode 0A: the permanent trouble codes, each followed by "\n" in the formatted result.
 */
public class MMPermanentTCCommand extends PermanentTroubleCodesCommand {

    public MMPermanentTCCommand() {
        super();
    }
}
