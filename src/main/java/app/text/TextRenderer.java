/*
 * Draws text from a packed glyph atlas leftwards from a right edge, choosing each character's
 * glyph form from its neighbours, and pages through a long text. initialize fills glyphTable,
 * which maps character codes to up to four glyph forms, and loads the atlas. drawText slides a
 * window of three earlier (prevChars) and three later (nextChars) characters along a string, picks
 * a glyph through selectGlyph, unpacks its rectangle, offsets and advance from glyphData, and
 * draws it through a clip. wrapPage measures with getAdvance, breaks and justifies lines, draws
 * each line with drawText and restores the shared windows afterwards; navigatePage keeps the page
 * bounds.
 */
package app.text;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer {

    /**
     * Image drawText draws from; activateFont sets it, and drawText falls back to fontImage while
     * it is null.
     */
    private Image activeImage;

    /**
     * Atlas loaded by initialize; each glyph is one rectangle of it.
     */
    private Image fontImage;

    /**
     * 256 rows of five entries: entry c*5+v is the glyph number of form v (0 to 3) of character
     * code c, and 0 means no such form; the fifth entry is not used here. Character codes index
     * rows directly, so every character drawn or measured must be below 256.
     */
    private int[] glyphTable = new int[1280];

    /**
     * The three characters after the one being placed, nearest first; shared by drawText,
     * getAdvance, wrapPage and navigatePage.
     */
    private int[] nextChars = new int[3];

    /**
     * The three characters before the one being placed, nearest at index 0; selectGlyph reads both
     * windows through findFreeSlot.
     */
    private int[] prevChars = new int[3];

    /**
     * After its first assignment in wrapPage this refers to the same array as prevChars, so the
     * values are kept in markPrev0..2.
     */
    private int[] savedPrevChars = new int[3];

    /**
     * Byte offset in text where the page after the shown one starts.
     */
    private int streamPos;

    /**
     * Byte offset in text where the shown page starts.
     */
    private int prevStreamPos;

    /**
     * markPrev0..2 keep the prevChars values at the latest line-break candidate, restored when the
     * next line begins.
     */
    private int markPrev0;

    private int markPrev1;

    private int markPrev2;

    /**
     * Set on each wrapPage call: 40 while layoutMode is 0, 30 after activateFont.
     */
    private int lineHeight;

    /**
     * Text to page through. wrapPage breaks lines at ' ', '$' and after '>', ends a line after
     * '$', and stops at '@'.
     */
    public String text;

    /**
     * In wrapPage, one past the chunk index where the next line resumes, with 0 meaning no break
     * found yet; navigatePage reuses it for the byte offset where a line found walking back
     * starts.
     */
    private int breakIndex;

    /**
     * Window of up to 3000 bytes of text read from a page start; the same buffer is reused on
     * every read.
     */
    private byte[] textBuffer = new byte[3000];

    /**
     * textBuffer decoded as a String; wrapPage and navigatePage index characters in it.
     */
    private String textChunk;

    /**
     * 0 until activateFont sets it to 1; only the choice of lineHeight reads it.
     */
    private int layoutMode;

    /**
     * Stream over text.getBytes(), so page positions are byte offsets.
     */
    private ByteArrayInputStream textStream;

    // Two packed words per glyph: source x, y, width and height in the font image,
    // then the draw offset x, y and the advance width.
    private static int[] glyphData = {-1879046132, 133120, -1728051188, 133120, -1577056244, 133120, -1426061300,
            133120, -1275066356, 133120, -1124071412, 133120, -973076468, 133120, -822081524, 133120, -671086580, 133120,
            2048, 1181696, 2048, 1181696, 1176897546, 264192, 2083588105, 329728, 2048, 1181696, -520091636, 133120,
            -369096692, 133120, -218101748, 133120, 985100, 133120, 151980044, 133120, 302974988, 133120, 453969932,
            133120, 604899340, 133120, 755894284, 133120, 906889228, 133120, 1057884172, 133120, 1208879116, 133120,
            1359874060, 133120, 1510869004, 133120, 2048, 1181696, 2048, 1181696, 2048, 1181696, 2048, 1181696, 256,
            1180416, -986054135, 17105664, 1364001539, 17040384, 1178928903, 17237760, -2060384247, 329728, -1658518006,
            263680, -720565493, 16976640, -1909389303, 329728, -2013265139, 17040384, -1946156275, 17040384, -700250874,
            525824, -935066106, 525824, 592380421, 17367808, -1773402623, 722432, -484179190, 262912, -1924333054,
            17564416, 860750596, 17303040, -282852854, 17040896, -1071315702, 263680, -2061105398, 263680, -1541077494,
            263680, -1423636982, 263680, 1262159369, 329216, -1926887670, 263680, 1379599881, 329216, -97647351, 329216,
            -1924857337, 17236736, -935722487, 17105664, -599587578, 17302784, 1900873218, 656896, -498924282, 17302784,
            -1522924535, 17105920, 256, 1180160, -885390839, 17105664, -417070326, 17040128, 119276811, 197888,
            -317913589, 197632, -67108084, 16909056, -921894132, 16909312, -854785268, 131840, -787676404, 16909312,
            -83033077, 16974848, -1927607542, 17238784, 575081479, 17435904, -2092628985, 656128, -1187380471, 524800,
            -519238901, 17238784, -835056632, 17435904, 323421192, 656128, -82246646, 525056, 506596105, 17107712,
            -616952824, 17239296, 407307272, 393984, -1439038455, 328448, 707922697, 17107712, 1713048586, 17108224,
            -1355152375, 328448, -568065014, 262912, -250017526, 17303808, 2623754, 17303808, 909183241, 526336,
            1076955401, 526336, 170395914, 17303808, 338168074, 17303808, -1726346742, 526336, 505874698, 526336,
            673646858, 17303808, 841353482, 17303808, -1874523898, 526336, -1706751738, 526336, 1660946701, 17107200,
            1828718861, 17107200, 1244727561, 329728, 1412499721, 329728, -113703416, 17171968, -398915576, 17172480,
            -1306196470, 17040896, 456984329, 17106944, 122094856, 525568, 1497040393, 591360, 219940107, 328960,
            -200473077, 460288, 320603403, 328960, -1139997172, 394752, 1478167818, 17304832, -232518391, 17370624,
            642713348, 656896, -1203501306, 525824, 1006636301, 17108224, 1241517325, 17108480, 591136521, 329216,
            725354249, 329216, 1226509834, 17305344, 421269258, 17305344, -1538979578, 526336, 1661863948, 133120,
            -1758394359, 329728, 1812858892, 133120, 1580271881, 329728, 1748044041, 329728, -1541797366, 17041920,
            -1357247990, 17042176, 1009125642, 264192, 1327892490, 263936, -1172698614, 17041920, -988149238, 17042176,
            1915816201, 329728, -1607464951, 329472, 1963853836, 17172736, 2114848780, 133120, -1456470007, 329728,
            -2029123572, 133120, -1878194164, 133120, 1996490765, 17106944, 1966802185, 328704, 1614480905, 328960,
            -803599862, 17042176, 1931152394, 17108224, 2067465481, 328704, -970652406, 263168, -1727199220, 17041664,
            1476397581, 17107456, -2126838519, 328704, -869989110, 263168, 689639178, 17043200, -1576204276, 133120,
            -1305475063, 329728, 1478887434, 263936, -1154480119, 329728, 3345929, 17108480, 859571977, 329216,
            1629882378, 263936, 2318, 17041920, 167774478, 17041920, -2026175223, 328448, -349961462, 262656, 1836555,
            17237760, -247920888, 17434624, -1069283578, 525824, -398326522, 525312, 1780877322, 17172736, -619116022,
            17304064, 491193352, 393984, -1120271607, 328192, -769325814, 460032, -1792669942, 526080, -297663226,
            17303040, 4654600, 17171968, 1731921417, 525568, 1313146631, 460288, -1925511927, 17106432, -1824848631,
            17106432, -1724185335, 17106432, 1849361929, 17106432, -434566646, 17238784, 994380295, 17500672,
            -2008742905, 656128, -1271266295, 525056, -196999930, 17237248, 993724169, 329472, -1003485175, 329728,
            -1274214644, 132864, -1425209332, 133120, -1623522039, 328448, -1053162743, 328192, -1022556916, 328960,
            -2147481843, 329472, 1263338755, 722176, 1447364359, 17237760, 1581582087, 17237760, 1850017287, 17237760,
            1715799815, 17237760, 1967457799, 17237760, 2084898311, 17237760, 1931872266, 17041408, -2145711094,
            17042432, 2018313730, 196608, 1431110403, 131072, -1991441662, 196608, 1498219267, 131072, 1565328131,
            131072, 1632436995, 131072, -1874066942, 196608, 1833763075, 131072, 1699545859, 131072, 927859460, 65536,
            994902788, 65536, 290456581, 0, 458228485, 0, 525337349, 0, 374342661, 0, 1766654723, 851968, 1062011652,
            851968, 1129120516, 851968, 1867317507, 851968, 2135753730, 851968, -852490231, 329728, 1196229380,
            17303040, -1371272954, 526336, 754978317, 17108736, 486543117, 17108736, 2082867210, 17303552, -668662518,
            17040896, 222758152, 394752, -1188755958, 263680, -96336634, 525312, -817691130, 525568, 335546382,
            17041664, 255004169, 17108480, 1127941897, 329216, 958074634, 17043200, -701495287, 329728, -550565879,
            329728, -399570935, 329728, -248575991, 329728, 3999753, 329728, 154994697, 329728, 305989641, 329728,
            793119495, 17238784, 72354821, 17435904, 776930308, 656128, 5243654, 524800, -1823735294, 51186688,
            -2075327486, 50924544, 335546639, 17041664, -1941634296, 17171712};



    /**
     * initialize fills glyphTable and loads the atlas, so it runs before any drawing.
     */
    public TextRenderer() {
    }



    /**
     * The argument is a character code used as a glyphTable row. Row 0 is all zero after
     * initialize, so findFreeSlot's fallback of 0 gives 0 here.
     */
    private int getLowerFlag(int slot) {

        // Returns 1 if the character has a glyph form in variant slot 2 or 3

        if (glyphTable[slot * 5 + 3] == 0 && glyphTable[slot * 5 + 2] == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * selectGlyph calls this on the later neighbour and on the character itself; together with
     * getLowerFlag on the earlier neighbour it decides which form fits.
     */
    private int getUpperFlag(int slot) {

        // Returns 1 if the character has a glyph form in variant slot 1 or 2

        if (glyphTable[slot * 5 + 1] == 0 && glyphTable[slot * 5 + 2] == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Copies the later window for 2 or the earlier one for 1 (any other value leaves zeros) and
     * returns the nearest character none of whose four forms lies in glyphs 208..229. Characters
     * with such forms are thus passed over when deciding a neighbour; if all three have one, it
     * returns 0, whose flags are 0.
     */
    private int findFreeSlot(int which) {
        int chars[] = new int[3];
        if (which == 2) {
            for (int i = 0; i < 3; i++) {
                chars[i] = nextChars[i];
            }
        }
        if (which == 1) {
            for (int i = 0; i < 3; i++) {
                chars[i] = prevChars[i];
            }
        }

        for (int j = 0; j < 3; j++) {
            if ((glyphTable[chars[j] * 5] < 208 || glyphTable[chars[j] * 5] > 229)
                    && (glyphTable[chars[j] * 5 + 1] < 208 || glyphTable[chars[j] * 5 + 1] > 229)
                    && (glyphTable[chars[j] * 5 + 2] < 208 || glyphTable[chars[j] * 5 + 2] > 229)
                    && (glyphTable[chars[j] * 5 + 3] < 208 || glyphTable[chars[j] * 5 + 3] > 229)) {
                return chars[j];
            }
        }

        return 0;
    }

    /**
     * Rules are tried in order, and the first one whose form exists wins. The earlier neighbour's
     * lower flag (forms 2 or 3) and the later neighbour's upper flag (forms 1 or 2) choose: slot 0
     * for neither, slot 1 for the earlier only, slot 2 for both, slot 3 for the later only.
     */
    private int selectGlyph(int code) {

        int nextSlot = findFreeSlot(2);
        int prevSlot = findFreeSlot(1);

        if (glyphTable[code * 5] != 0 && getUpperFlag(nextSlot) == 0 && getLowerFlag(prevSlot) == 0) {
            return glyphTable[code * 5];
        }

        // A character with no form in slots 1, 2 or 3 keeps slot 0 whatever its neighbours are.
        if (glyphTable[code * 5] != 0 && getUpperFlag(code) == 0 && getLowerFlag(code) == 0) {
            return glyphTable[code * 5];
        }

        // Slot 0 also when neither the later neighbour nor the character has a slot 1 or 2 form,
        // and next when neither the character nor the earlier neighbour has slot 2 or 3.
        if (glyphTable[code * 5] != 0 && getUpperFlag(nextSlot) == 0 && getUpperFlag(code) == 0) {
            return glyphTable[code * 5];
        }

        if (glyphTable[code * 5] != 0 && getLowerFlag(code) == 0 && getLowerFlag(prevSlot) == 0) {
            return glyphTable[code * 5];
        }

        // Example after initialize: code 65 (forms 65 and 66) between earlier 78 (lower flag 1)
        // and later 32 (upper flag 0). Rules one to four fail because 65 has an upper flag and the
        // earlier flag is set, so this returns 66.
        if (glyphTable[code * 5 + 1] != 0 && getUpperFlag(nextSlot) == 0 && getLowerFlag(prevSlot) == 1) {
            return glyphTable[code * 5 + 1];
        }

        // Slot 1 also when the earlier neighbour flags and the character has no slot 2 or 3 form,
        // even if the later one flags.
        if (glyphTable[code * 5 + 1] != 0 && getLowerFlag(code) == 0 && getLowerFlag(prevSlot) == 1) {
            return glyphTable[code * 5 + 1];
        }

        if (glyphTable[code * 5 + 2] != 0 && getUpperFlag(nextSlot) == 1 && getLowerFlag(prevSlot) == 1) {
            return glyphTable[code * 5 + 2];
        }
        if (glyphTable[code * 5 + 3] != 0 && getUpperFlag(nextSlot) == 1 && getLowerFlag(prevSlot) == 0) {
            return glyphTable[code * 5 + 3];
        }

        // Slot 3 also when the later neighbour flags and the character has no slot 1 or 2 form.
        if (glyphTable[code * 5 + 3] != 0 && getUpperFlag(nextSlot) == 1 && getUpperFlag(code) == 0) {
            return glyphTable[code * 5 + 3];
        }

        // Codes with no row filled by initialize have all four entries 0 and land here.
        return 32; // Default to space character
    }

    /**
     * Resets paging to the text start, then fills rows: an assignment at index c*5+v gives code c
     * form v. For example, indices 325 and 326 give code 65 forms 65 and 66.
     */
    public final void initialize() {
        streamPos = 0;
        prevStreamPos = 0;

        // Clears forms 0..3 of every row so that a repeated call starts from an empty table.
        for (int i = 0; i < 256; i++) {
            glyphTable[i * 5] = 0;
            glyphTable[i * 5 + 1] = 0;
            glyphTable[i * 5 + 2] = 0;
            glyphTable[i * 5 + 3] = 0;
        }

        for (int j = 0; j < 3; j++) {
            nextChars[j] = 0;
            prevChars[j] = 0;
        }

        glyphTable[325] = 65;
        glyphTable[326] = 66;
        glyphTable[340] = 106;
        glyphTable[341] = 107;
        glyphTable[500] = 108;
        glyphTable[501] = 109;
        glyphTable[410] = 110;
        glyphTable[411] = 111;
        glyphTable[380] = 164;
        glyphTable[381] = 165;
        glyphTable[382] = 166;
        glyphTable[383] = 167;
        glyphTable[365] = 186;
        glyphTable[366] = 187;
        glyphTable[367] = 188;
        glyphTable[368] = 189;
        glyphTable[390] = 172;
        glyphTable[391] = 173;
        glyphTable[392] = 174;
        glyphTable[393] = 175;
        glyphTable[425] = 140;
        glyphTable[426] = 233;
        glyphTable[427] = 237;
        glyphTable[428] = 238;
        glyphTable[330] = 74;
        glyphTable[331] = 75;
        glyphTable[332] = 76;
        glyphTable[333] = 77;
        glyphTable[575] = 214;
        glyphTable[360] = 98;
        glyphTable[361] = 99;
        glyphTable[362] = 100;
        glyphTable[363] = 101;
        glyphTable[485] = 210;
        glyphTable[305] = 61;
        glyphTable[580] = 216;
        glyphTable[505] = 223;
        glyphTable[160] = 32;
        glyphTable[555] = 212;
        glyphTable[230] = 47;
        glyphTable[200] = 41;
        glyphTable[205] = 40;
        glyphTable[165] = 33;
        glyphTable[210] = 35;
        glyphTable[290] = 257;
        glyphTable[315] = 63;
        glyphTable[295] = 59;
        glyphTable[225] = 45;
        glyphTable[220] = 44;
        glyphTable[385] = 168;
        glyphTable[386] = 169;
        glyphTable[387] = 170;
        glyphTable[388] = 171;
        glyphTable[585] = 114;
        glyphTable[586] = 115;
        glyphTable[335] = 94;
        glyphTable[336] = 95;
        glyphTable[337] = 96;
        glyphTable[338] = 97;
        glyphTable[520] = 178;
        glyphTable[521] = 179;
        glyphTable[522] = 180;
        glyphTable[523] = 181;
        glyphTable[345] = 78;
        glyphTable[346] = 79;
        glyphTable[347] = 80;
        glyphTable[348] = 81;
        glyphTable[355] = 242;
        glyphTable[356] = 161;
        glyphTable[357] = 162;
        glyphTable[358] = 163;
        glyphTable[525] = 215;
        glyphTable[375] = 156;
        glyphTable[376] = 240;
        glyphTable[377] = 241;
        glyphTable[378] = 159;
        glyphTable[395] = 176;
        glyphTable[396] = 177;
        glyphTable[540] = 184;
        glyphTable[541] = 185;
        glyphTable[560] = 69;
        glyphTable[561] = 70;
        glyphTable[430] = 197;
        glyphTable[431] = 198;
        glyphTable[400] = 67;
        glyphTable[401] = 68;
        glyphTable[565] = 69;
        glyphTable[566] = 70;
        glyphTable[600] = 190;
        glyphTable[590] = 213;
        glyphTable[570] = 86;
        glyphTable[571] = 87;
        glyphTable[572] = 88;
        glyphTable[573] = 89;
        glyphTable[435] = 102;
        glyphTable[436] = 103;
        glyphTable[437] = 104;
        glyphTable[438] = 105;
        glyphTable[405] = 136;
        glyphTable[406] = 137;
        glyphTable[407] = 138;
        glyphTable[408] = 139;
        glyphTable[370] = 90;
        glyphTable[371] = 91;
        glyphTable[372] = 92;
        glyphTable[373] = 93;
        glyphTable[445] = 120;
        glyphTable[446] = 121;
        glyphTable[447] = 122;
        glyphTable[448] = 123;
        // Code 121 gets forms 2 and 3 only, so selectGlyph can only return one of those or 32 for
        // it.
        glyphTable[605] = 0;
        glyphTable[606] = 0;
        glyphTable[607] = 195;
        glyphTable[608] = 196;
        glyphTable[415] = 116;
        glyphTable[416] = 117;
        glyphTable[417] = 118;
        glyphTable[418] = 119;
        glyphTable[350] = 148;
        glyphTable[351] = 149;
        glyphTable[352] = 150;
        glyphTable[353] = 151;
        glyphTable[450] = 112;
        glyphTable[451] = 113;
        glyphTable[420] = 82;
        glyphTable[421] = 83;
        glyphTable[422] = 84;
        glyphTable[423] = 85;
        glyphTable[440] = 124;
        glyphTable[441] = 125;
        glyphTable[442] = 126;
        glyphTable[443] = 230;
        glyphTable[490] = 132;
        glyphTable[491] = 133;
        glyphTable[492] = 134;
        glyphTable[493] = 135;
        glyphTable[515] = 152;
        glyphTable[516] = 153;
        glyphTable[517] = 154;
        glyphTable[518] = 155;
        glyphTable[530] = 256;
        glyphTable[531] = 145;
        glyphTable[532] = 146;
        glyphTable[533] = 147;
        glyphTable[610] = 231;
        glyphTable[611] = 232;
        glyphTable[612] = 130;
        glyphTable[613] = 131;
        // Code 102 maps to glyph 199 in every form, so whichever rule matches it draws 199;
        // justifyLine inserts this character as its filler.
        glyphTable[510] = 199;
        glyphTable[511] = 199;
        glyphTable[512] = 199;
        glyphTable[513] = 199;
        glyphTable[300] = 62;
        glyphTable[495] = 224;
        glyphTable[535] = 211;
        glyphTable[310] = 60;
        // Codes 48 to 57 get form 0 equal to their own code; k runs 0 to 9.
        int k = 0;
        do {
            if (k >= 10) {
                break;
            }
            glyphTable[(k + 48) * 5] = k + 48;
            k++;
        } while (true);
        // Loaded here, but activeImage stays as it was until activateFont.
        fontImage = new ResourceLoader().loadImage("/zar.bin");
    }

    /**
     * zoomLevel is not read; the call selects the loaded atlas and switches wrapPage to 30-pixel
     * lines.
     */
    public final void activateFont(int zoomLevel) {
        activeImage = fontImage;
        layoutMode = 1;
    }

    /**
     * x is the right edge: each glyph moves xOffset left by its advance before drawing, so text
     * runs leftwards. The prevChars and nextChars windows are overwritten here.
     */
    public final void drawText(Graphics graphics, int x, int y, String str) {
        int xOffset = 0;
        int yOffset = 0;

        // Padding lets the window read charAt(1..3) on short strings, and the loop draws the
        // original characters plus one space. For example, "ab" becomes seven characters, so i
        // runs 4 to 6 and 'a', 'b' and ' ' are drawn.
        str = str + "     ";
        int c = str.charAt(0);
        // The first character has no earlier neighbours, so the earlier window starts at 0, and
        // row 0 has no flags.
        prevChars[0] = 0;
        prevChars[1] = 0;
        prevChars[2] = 0;
        nextChars[0] = str.charAt(1);
        nextChars[1] = str.charAt(2);
        nextChars[2] = str.charAt(3);

        for (int i = 4; i < str.length(); i++) {
            int charCode;
            // Characters with a form 0 in glyphs 208..229 take it directly, without a neighbour
            // test.
            if (glyphTable[c * 5] >= 208 && glyphTable[c * 5] <= 229) {
                charCode = glyphTable[c * 5];
            } else {
                charCode = selectGlyph(c);
            }

            // Shifts the windows one character; c becomes the next one to draw, and the new later
            // character is taken from position i.
            prevChars[2] = prevChars[1];
            prevChars[1] = prevChars[0];
            prevChars[0] = c;
            c = nextChars[0];
            nextChars[0] = nextChars[1];
            nextChars[1] = nextChars[2];
            nextChars[2] = str.charAt(i);

            // The character looked up is now prevChars[0]; a newline is told by it, since its
            // glyph is 32.
            if (prevChars[0] == 10) {
                charCode = 32;
                // Moves down by glyph 32's height plus its y offset and restarts xOffset one
                // glyph-32 advance left of x. The space drawn here then steps one further advance.
                yOffset = yOffset + (glyphData[64] & 0xff) + (glyphData[65] >> 16 & 0xff);
                xOffset = -(glyphData[65] >> 8 & 0xff);
            }

            // A first word equal to -559038737 marks a glyph that is neither drawn nor advanced.
            if (glyphData[charCode << 1] != -559038737) {
                // Bits 24..30 are shifted down and the sign bit adds 128, giving the top byte as
                // 0..255. For example, a word 0x050A0C10 gives srcX 5, srcY 10, width 12 and
                // height 16.
                int srcX = (glyphData[charCode << 1] & 0x7f000000) >> 24;
                if ((glyphData[charCode << 1] & 0x80000000) == 0x80000000) {
                    srcX = srcX + 128;
                }

                int srcY = glyphData[charCode << 1] >> 16 & 0xff;
                int srcW = glyphData[charCode << 1] >> 8 & 0xff;
                int srcH = glyphData[charCode << 1] & 0xff;
                int dstX = (glyphData[(charCode << 1) + 1] & 0x7f000000) >> 24;
                if ((glyphData[(charCode << 1) + 1] & 0x80000000) == 0x80000000) {
                    dstX = dstX + 128;
                }
                int dstY = glyphData[(charCode << 1) + 1] >> 16 & 0xff;
                int advance = glyphData[(charCode << 1) + 1] >> 8 & 0xff;

                // The advance is subtracted before drawing, so the glyph sits left of the previous
                // one.
                xOffset -= advance;

                // Zero-advance glyphs overlap the next glyph drawn; they are nudged 3 right and
                // moved 8 down when their y offset exceeds 8, otherwise 5 up.
                if (advance == 0) {
                    if (dstY > 8) {
                        dstY += 8;
                        dstX += 3;
                    } else {
                        dstY -= 5;
                        dstX += 3;
                    }
                }
                // The clip limits drawing to the glyph's cell and the whole atlas is drawn shifted
                // by the source offset, so only the wanted region shows.
                graphics.setClip(x + xOffset + dstX, y + yOffset + dstY, srcW, srcH);
                // Covers drawing before activateFont has been called.
                if (activeImage == null) {
                    activeImage = fontImage;
                }

                graphics.drawImage(activeImage, x + xOffset + dstX - srcX, y + yOffset + dstY - srcY,
                        Graphics.TOP | Graphics.LEFT);
                // Tested after drawing, so the glyph that crossed the left edge is drawn clipped
                // off-screen, and the next one starts at x on a row 30 lower.
                if (x + xOffset < 0) {
                    xOffset = 0;
                    yOffset += 30;
                }
            }
        }
        // Leaves the clip at a 100 by 100 rectangle at the origin, so callers that draw elsewhere
        // set their own clip.
        graphics.setClip(0, 0, 100, 100);
    }

    /**
     * Makes the same glyph choice as drawText, using whatever the windows hold, so callers set
     * prevChars and nextChars around slot first. It returns the advance byte of the glyph's second
     * word.
     */
    private int getAdvance(int slot) {
        int charCode;
        if (glyphTable[slot * 5] >= 208 && glyphTable[slot * 5] <= 229) {
            charCode = glyphTable[slot * 5];
        } else {
            charCode = selectGlyph(slot);
        }

        return glyphData[(charCode << 1) + 1] >> 8 & 0xff;
    }

    // Lays out and draws one page starting at startPos; returns the position reached, or -1 at the '@' end marker
    private int wrapPage(Graphics graphics, int left, int top, int right, int bottom, int startPos) {

        if (layoutMode == 0) {
            lineHeight = 40;
        } else {
            lineHeight = 30;
        }

        // Insets the area 10 left, 13 right and 10 top; lines are passed to drawText with right as
        // x, so they are right-aligned.
        left = left + 10;
        right = right - 13;
        String str = "";
        int endPos = 0;
        int justOffset = 0;
        top = top + 10;
        prevChars[0] = 0;
        prevChars[1] = 0;
        prevChars[2] = 0;
        breakIndex = 0;
        int curPos = -1;
        textStream = new ByteArrayInputStream(text.getBytes());

        try {
            // read returns -1 when startPos is at or past the end of the bytes, and the page is
            // then reported as ended.
            textStream.skip(startPos);
            if (textStream.read(textBuffer) == -1) {
                return -1;
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }

        // The scan stops only at '@' or when the page height is used, so it relies on one of these
        // happening before the chunk ends.
        textChunk = new String(textBuffer);
        int index = 0;

        // Each pass lays out one line and draws it, until fewer than 10 pixels remain above
        // bottom.
        while (top + 10 < bottom) {
            if (textChunk.charAt(index) == '@') {
                break;
            }

            // Reads c and fills the three-character later window; '@' at any step ends the page.
            int c = textChunk.charAt(index++);
            str = str + (char) c;

            if (textChunk.charAt(index) == '@') {
                break;
            }

            nextChars[0] = textChunk.charAt(index);
            str = str + (char) nextChars[0];
            index++;

            if (textChunk.charAt(index) == '@') {
                break;
            }

            nextChars[1] = textChunk.charAt(index);
            str = str + (char) nextChars[1];
            index++;

            if (textChunk.charAt(index) == '@') {
                break;
            }

            nextChars[2] = textChunk.charAt(index);
            index++;
            str = str + (char) nextChars[2];

            // cursorX starts at right minus c's width and moves left as characters are added.
            int cursorX = right - getAdvance(c);
            int charCount = 3;

            // Marks the context at the line start, so a line with no break candidate still has
            // values to restore.
            savedPrevChars = prevChars;
            markPrev0 = prevChars[0];
            markPrev1 = prevChars[1];
            markPrev2 = prevChars[2];

            // Runs while the line fits, or until '$' has been passed. After '$' is shifted into
            // prevChars[0], the line ends there.
            while (cursorX > left && prevChars[0] != '$') {
                // endPos excludes the space or '$', and justOffset is the width used before it.
                // For example, with c at chunk index 20 (index 24), breakIndex is 22 and the next
                // line resumes at 21.
                if ((c == ' ') || (c == '$')) {
                    endPos = charCount - 3;
                    justOffset = right - cursorX - getAdvance(c);
                    markPrev0 = prevChars[0];
                    markPrev1 = prevChars[1];
                    markPrev2 = prevChars[2];
                    savedPrevChars = prevChars;
                    breakIndex = index - 2;
                }

                // '>' stays on the line: endPos and justOffset include it.
                if (c == '>') {
                    endPos = charCount - 2;
                    breakIndex = index - 2;
                    justOffset = right - cursorX;
                    markPrev0 = prevChars[0];
                    markPrev1 = prevChars[1];
                    markPrev2 = prevChars[2];
                }

                // charCount - 3 stays c's position in str, and c stays at chunk index index - 4.
                charCount++;
                prevChars[2] = prevChars[1];
                prevChars[1] = prevChars[0];
                prevChars[0] = c;
                c = nextChars[0];
                nextChars[0] = nextChars[1];
                nextChars[1] = nextChars[2];

                if (textChunk.charAt(index) == '@') {
                    break;
                }

                nextChars[2] = textChunk.charAt(index);
                str = str + textChunk.charAt(index);
                cursorX -= getAdvance(c);
                index++;
            }

            // Reaching '@' leaves the partial line in str, drawn after the loop without
            // justification.
            if (textChunk.charAt(index) == '@') {
                break;
            }

            // A line with no break candidate, such as one long word, breaks before c, the
            // character that did not fit, and the next line resumes at c.
            if (breakIndex == 0) {
                endPos = charCount - 3;
                justOffset = right - cursorX - getAdvance(c);
                markPrev0 = prevChars[0];
                markPrev1 = prevChars[1];
                markPrev2 = prevChars[2];
                breakIndex = index - 3;
            }

            // A line ended by '$' is drawn as it is; other lines are padded toward the full width.
            int lastPrev = prevChars[0];
            getAdvance(c);
            String str2 = str.substring(0, endPos);

            if (lastPrev != '$') {
                str2 = justifyLine(str2, justOffset, right - left);
            }

            drawText(graphics, right, top, str2 + "      ");
            top += lineHeight;
            // Line one of the space example: index moves back from the scan position to where the
            // next line starts.
            index = breakIndex - 1;
            breakIndex = 0;
            // Absolute byte offset of the next line, returned as the next page's start.
            curPos = startPos + index;
            str = "";
            // drawText overwrote the shared windows, so the context saved at the break is put back
            // for measuring the next line.
            prevChars = savedPrevChars;
            prevChars[0] = markPrev0;
            prevChars[1] = markPrev1;
            prevChars[2] = markPrev2;
        }

        // Draws the unfinished last line when '@' ended the scan.
        if (str.length() > 0) {
            drawText(graphics, right, top, str);
        }

        if (textChunk.charAt(index) == '@') {
            return -1;
        } else {
            return curPos;
        }
    }

    /**
     * direction 1 pages forward, -1 back, 0 draws the page shown again; other values draw nothing.
     */
    public final void navigatePage(Graphics graphics, int x, int y, int width, int height, int direction) {
        // The page shown starts at prevStreamPos, and streamPos is where the page after it starts.
        if (direction == 0) {
            // Redraws the shown page; streamPos is updated unless the page reached '@'.
            int nextPos = wrapPage(graphics, 0, 40, width, height, prevStreamPos);
            if (nextPos >= 0) {
                streamPos = nextPos;
            }
        }
        // The page after the shown one becomes the shown page.
        if (direction == 1) {
            int savedStreamPos = streamPos;
            prevStreamPos = streamPos;
            streamPos = wrapPage(graphics, 0, 40, width, height, streamPos);

            // On the last page wrapPage returns -1; streamPos falls back to that page's start, and
            // the page is drawn again from there.
            if (streamPos < 0) {
                streamPos = savedStreamPos;
                wrapPage(graphics, 0, 40, width, height, streamPos);
            }
        }
        if (direction == -1) {
            int savedPrevStreamPos = prevStreamPos;
            int streamIndex = prevStreamPos;
            int top = 40;
            int baseWidth = 0;
            // The chunk covers the 3000 bytes before the shown page. For example, with
            // prevStreamPos 4000 it starts at 1000 and pos is 2999; with prevStreamPos 500 it
            // starts at 0 and pos is 499. Both are the byte just before the page.
            int chunkOffset = streamIndex - 3000;

            int startIndex = 0;
            if (chunkOffset < 0) {
                chunkOffset = 0;
                startIndex = streamIndex - 1;
            }

            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(text.getBytes());

            bytearrayinputstream.skip(chunkOffset);
            bytearrayinputstream.read(textBuffer, 0, 3000);
            textChunk = new String(textBuffer);

            int pos = 2999;

            if (startIndex != 0) {
                pos = startIndex;
            }

            int maxWidth = width;
            String line = "";

            // Walk backwards line by line to find where the previous page starts
            int result = startIndex;
            boolean exit = false;
            // Each line walked back costs 40 pixels until at most 40 remain; for example, height
            // 200 walks four lines.
            int remaining = height;

            // Fewer than three bytes before the page means the previous page starts at the text
            // start.
            if (pos >= 3) {
                prevChars[0] = textChunk.charAt(pos - 1);
                prevChars[1] = textChunk.charAt(pos - 2);
                prevChars[2] = textChunk.charAt(pos - 3);

                while (remaining > top) {
                    int c = textChunk.charAt(pos);
                    line = line + textChunk.charAt(pos);
                    // result lags one line behind: it keeps streamIndex from the start of the line
                    // now being walked. With height 200 the page starts at the third line found
                    // back.
                    result = streamIndex;

                    if (pos < 3) {
                        prevStreamPos = -1;
                        exit = true;
                        break;
                    }

                    prevChars[0] = textChunk.charAt(pos - 1);
                    prevChars[1] = textChunk.charAt(pos - 2);
                    prevChars[2] = textChunk.charAt(pos - 3);
                    nextChars[0] = ' ';
                    nextChars[1] = ' ';
                    nextChars[2] = ' ';

                    // Walking starts at the byte before the line start; after pos -= 3, pos
                    // indexes prevChars[2], and prevChars[0] is at pos + 2.
                    int lineWidth = baseWidth + getAdvance(c);
                    int stepCount = 3;
                    pos -= stepCount;
                    int breakPos = pos;

                    for (; lineWidth < maxWidth; lineWidth += getAdvance(c)) {
                        if (prevChars[0] == ' ') {
                            // breakIndex is the offset just after the space or '>'. For example,
                            // with streamIndex 100 and stepCount 3, a space at 98 gives 99;
                            // breakPos is that space's chunk index.
                            breakIndex = streamIndex - stepCount + 2;
                            breakPos = pos + 2;
                        }

                        if (prevChars[0] == '>') {
                            breakIndex = streamIndex - stepCount + 2;
                            breakPos = pos + 2;
                        }

                        nextChars[2] = nextChars[1];
                        nextChars[1] = nextChars[0];
                        nextChars[0] = c;
                        c = prevChars[0];
                        prevChars[0] = prevChars[1];
                        prevChars[1] = prevChars[2];
                        pos--;
                        stepCount++;

                        // Running off the chunk start makes the previous page start at offset 0.
                        if (pos < 0) {
                            prevStreamPos = -1;
                            exit = true;
                            break;
                        }

                        prevChars[2] = textChunk.charAt(pos);
                        line = line + (char) c;
                    }

                    if (exit) {
                        break;
                    }

                    line = line + "______";
                    remaining -= 40;
                    // The next line is walked back from the one just found.
                    streamIndex = breakIndex;
                    pos = breakPos;
                }
            } else {
                prevStreamPos = -1;
                exit = true;
            }

            if (!exit) {
                prevStreamPos = result;
            }

            // Any failed walk sends the previous page to the text start.
            if (prevStreamPos < 0) {
                prevStreamPos = 0;
            }

            // Draws the found page; if it reaches '@', streamPos returns to the old page start.
            streamPos = wrapPage(graphics, 0, 40, width, height, prevStreamPos);

            if (streamPos < 0) {
                streamPos = savedPrevStreamPos;
            }
        }
    }

    // Inserts filler glyphs between joined characters until the line reaches the target width
    private String justifyLine(String str, int lineWidth, int maxWidth) {
        // fillWidth is the advance of glyph 199, the glyph that code 102 maps to in every form.
        int fillWidth = (glyphData[399] >> 8) & 0xff;
        int pos = 0;
        char prevChar = '\0';
        String str2 = "";

        // Adds fillers while one more still fits. For example, with lineWidth 90, maxWidth 100 and
        // fillWidth 4, two fit: 94, then 98, and 102 would exceed.
        while (lineWidth + fillWidth <= maxWidth && pos < str.length()) {
            char c = str.charAt(pos);

            // Characters with any form in glyphs 208..229 neither receive a filler nor become
            // prevChar, so fillers go between the characters around them.
            if ((glyphTable[c * 5] < 208 || glyphTable[c * 5] > 229) && (glyphTable[c * 5 + 1] < 208
                    || glyphTable[c * 5 + 1] > 229) && (glyphTable[c * 5 + 2] < 208
                    || glyphTable[c * 5 + 2] > 229) && (glyphTable[c * 5 + 3] < 208 || glyphTable[c * 5 + 3] > 229)) {
                // A filler goes between a prevChar with a slot 2 or 3 form and a c with a slot 1
                // or 2 form; it never goes at a space or at position 0.
                if ((glyphTable[prevChar * 5 + 2] != 0 || glyphTable[prevChar * 5 + 3] != 0)
                        && ((glyphTable[c * 5 + 1] != 0 || glyphTable[c * 5 + 2] != 0)) && (prevChar != ' ')
                        && (c != ' ') && (pos != 0)) {
                    // 'f' is code 102, so the inserted character draws glyph 199.
                    str2 = str2 + 'f';
                    lineWidth += fillWidth;
                }

                prevChar = str.charAt(pos);
            }

            str2 = str2 + c;
            pos++;

            // When a pass ends with room left and a filler added, the padded result is scanned
            // again, so fillers spread over several passes; a pass that adds none ends the loop.
            if (pos > str.length() - 1 && lineWidth + fillWidth <= maxWidth && str2.length() > str.length()) {
                str = str2;
                str2 = "";
                pos = 0;
            }

        }
        // When the width runs out mid-pass, the unscanned rest of the current string is appended
        // unchanged.
        return str2 + str.substring(pos, str.length());
    }

}
