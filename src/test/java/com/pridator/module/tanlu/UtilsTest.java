/*
 * Checks three Utils helpers under Robolectric: parsing a voice-command JSON into VoiceCmdData,
 * formatting a distance, and choosing a sampling interval.
 */
package com.pridator.module.tanlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridator.module.tanlu.model.VoiceCmdData;
import com.pridator.module.tanlu.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void parsesTheVoiceDataAndGivesEmptyFieldsForNoData() {
        VoiceCmdData data = Utils.parseToVoiceCmdData("{\"op\":\"查询\",\"location\":\"附近\",\"obj\":\"封路\"}");
        assertEquals("查询", data.getOp());
        assertTrue(data.isHere());
        assertEquals("10003", data.getType());

        // Empty input gives empty strings, not null or an exception.
        VoiceCmdData empty = Utils.parseToVoiceCmdData("");
        assertEquals("", empty.getLocation());
        assertEquals("", empty.getType());
    }

    @Test
    public void showsMetresBelowOneKilometreAndKilometresAbove() {
        // 850.6 is cut to 850 rather than rounded, while 1260 is shown in kilometres to one
        // decimal, 1.3.
        assertEquals("850米", Utils.handleDistance(850.6));
        assertEquals("1.3公里", Utils.handleDistance(1260));
    }

    @Test
    public void samplesLongLinesDownAndShortLinesNot() {
        assertEquals(1, Utils.getIntervalValue(0));
        assertEquals(1, Utils.getIntervalValue(16));
        assertEquals(7, Utils.getIntervalValue(100));
    }
}
