/*
 * Renders text glyph by glyph from one image sheet, choosing for each character one of up to four
 * glyph variants from its neighbours, and placing glyphs leftward from a right-hand x. initTables
 * must run first: it fills glyphTable, which maps a character code to its variants, and loads the
 * sheet. drawText shapes and draws one string using the shared previousChars and currentChars
 * windows. drawParagraph breaks '@'-terminated text into lines by measuring advances with
 * glyphAdvance, widens lines through justifyLine and hands each line to drawText. glyphData holds
 * each glyph's sheet rectangle, draw shift and advance.
 */
package app.text;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer2 {

	/**
	 * glyphImage is what drawText draws from; resetSheet sets it from glyphSheet, or drawText does
	 * on its first glyph, and glyphSheet itself is loaded only by initTables.
	 */
	private Image glyphImage;
	private Image glyphSheet;

	/**
	 * Five ints per character code, at ch * 5: slots 0 to 3 hold glyph ids for the variants and
	 * slot 4 is never read. 1280 entries cover codes 0 to 255, so every lookup needs a code below
	 * 256. A slot value from 208 to 229 marks a character drawn unchanged and passed over as
	 * context.
	 */
	private int[] glyphTable;
	/**
	 * The next three characters after the one being shaped, nearest first; drawText and
	 * drawParagraph shift them in step with previousChars.
	 */
	private int[] currentChars;
	/**
	 * The last three characters before the one being shaped, nearest at index 0; 0 means no
	 * character, and code 0 has no variants after initTables.
	 */
	private int[] previousChars;
	/**
	 * drawParagraph assigns previousChars itself to this, so from then on both names refer to one
	 * array; the break context that survives later shifts is kept in savedChar1 to savedChar3.
	 */
	private int[] savedChars;
	private int savedChar1;
	private int savedChar2;
	private int savedChar3;
	private int lineHeight;
	/**
	 * Numbers parsed from the characters before each '>' in drawParagraph, at most eight, followed
	 * by -1.
	 */
	private int[] lineNumbers;
	/**
	 * Text index just past a chosen break, or 0 while the current line has none; values taken from
	 * nextIndex are at least 1, so 0 is free to mean none.
	 */
	private int savedIndex;
	/**
	 * drawParagraph reads at most 3000 bytes of input into this, starting at the input's second
	 * byte.
	 */
	private byte[] textBuffer;
	private String text;
	/**
	 * 0 until resetSheet sets it to 1; drawParagraph uses 40-pixel lines in mode 0 and 20-pixel
	 * lines otherwise.
	 */
	private int mode;
	private ByteArrayInputStream textStream;

	/**
	 * Sizes the buffers: 256 codes times 5 slots, three-character windows, ten parsed numbers and
	 * 3000 text bytes. The table stays empty until initTables.
	 */
	public TextRenderer2() {
		this.glyphTable = new int[1280];
		this.currentChars = new int[3];
		this.previousChars = new int[3];
		this.savedChars = new int[3];
		this.lineNumbers = new int[10];
		this.textBuffer = new byte[3000];
	}

	/**
	 * Returns 1 when ch has a slot 2 or slot 3 variant; pickGlyph applies it to the preceding
	 * plain character and to ch. Slot 2 counts here and in hasUpperSlots.
	 */
	private int hasLowerSlots(final int ch) {
		if (this.glyphTable[ch * 5 + 3] != 0 || this.glyphTable[ch * 5 + 2] != 0) {
			return 1;
		}

		return 0;
	}

	/**
	 * Returns 1 when ch has a slot 1 or slot 2 variant; pickGlyph applies it to the following
	 * plain character and to ch.
	 */
	private int hasUpperSlots(final int ch) {
		if (this.glyphTable[ch * 5 + 1] != 0 || this.glyphTable[ch * 5 + 2] != 0) {
			return 1;
		}

		return 0;
	}

	/**
	 * Returns the nearest of three characters, from currentChars when i is 2 or previousChars when
	 * i is 1, none of whose four slots is in 208 to 229. With no match, or any other i, it returns
	 * 0, whose slots are all zero, so that neighbour counts as having no variants. Example:
	 * previous characters c, x, y with c having a slot in that range yields x.
	 */
	private int findPlainSlot(final int i) {
		int[] src = new int[3];

		if (i == 2) {
			for (int j = 0; j < 3; ++j) {
				src[j] = this.currentChars[j];
			}
		}

		if (i == 1) {
			for (int k = 0; k < 3; ++k) {
				src[k] = this.previousChars[k];
			}
		}

		for (int i2 = 0; i2 < 3; ++i2) {
			if ((this.glyphTable[src[i2] * 5] < 208 || this.glyphTable[src[i2] * 5] > 229)
					&& ((this.glyphTable[src[i2] * 5 + 1] < 208) || (this.glyphTable[src[i2] * 5 + 1] > 229))
					&& ((this.glyphTable[src[i2] * 5 + 2] < 208) || (this.glyphTable[src[i2] * 5 + 2] > 229))
					&& ((this.glyphTable[src[i2] * 5 + 3] < 208) || (this.glyphTable[src[i2] * 5 + 3] > 229))) {
				return src[i2];
			}
		}
		return 0;
	}

	/**
	 * With P meaning the previous plain neighbour has slot 2 or 3 and N meaning the next one has
	 * slot 1 or 2, the rules return slot 0 when neither holds, when ch has only slot 0, when N
	 * fails and ch has no slot 1 or 2, or when P fails and ch has no slot 2 or 3; then slot 1 when
	 * P holds and N fails or ch has no slot 2 or 3; slot 2 when both hold; slot 3 when N holds and
	 * P fails or ch has no slot 1 or 2.
	 */
	private int pickGlyph(final int ch) {
		int nextPlain = this.findPlainSlot(2);
		int prevPlain = this.findPlainSlot(1);
		if (this.glyphTable[ch * 5] != 0 && this.hasUpperSlots(nextPlain) == 0 && this.hasLowerSlots(prevPlain) == 0) {
			return this.glyphTable[ch * 5];
		}

		if (this.glyphTable[ch * 5] != 0 && this.hasUpperSlots(ch) == 0 && this.hasLowerSlots(ch) == 0) {
			return this.glyphTable[ch * 5];
		}

		if (this.glyphTable[ch * 5] != 0 && this.hasUpperSlots(nextPlain) == 0 && this.hasUpperSlots(ch) == 0) {
			return this.glyphTable[ch * 5];
		}

		if (this.glyphTable[ch * 5] != 0 && this.hasLowerSlots(ch) == 0 && this.hasLowerSlots(prevPlain) == 0) {
			return this.glyphTable[ch * 5];
		}

		if (this.glyphTable[ch * 5 + 1] != 0 && this.hasUpperSlots(nextPlain) == 0 && this.hasLowerSlots(prevPlain) == 1) {
			return this.glyphTable[ch * 5 + 1];
		}

		if (this.glyphTable[ch * 5 + 1] != 0 && this.hasLowerSlots(ch) == 0 && this.hasLowerSlots(prevPlain) == 1) {
			return this.glyphTable[ch * 5 + 1];
		}

		// Example: for ch with all four slots set, a previous neighbour with slot 2 and a next
		// neighbour with slot 1, every slot 0 and slot 1 rule fails on N or on ch's own variants,
		// so this returns slot 2.
		if (this.glyphTable[ch * 5 + 2] != 0 && this.hasUpperSlots(nextPlain) == 1 && this.hasLowerSlots(prevPlain) == 1) {
			return this.glyphTable[ch * 5 + 2];
		}

		if (this.glyphTable[ch * 5 + 3] != 0 && this.hasUpperSlots(nextPlain) == 1 && this.hasLowerSlots(prevPlain) == 0) {
			return this.glyphTable[ch * 5 + 3];
		}

		if (this.glyphTable[ch * 5 + 3] != 0 && this.hasUpperSlots(nextPlain) == 1 && this.hasUpperSlots(ch) == 0) {
			return this.glyphTable[ch * 5 + 3];
		}

		// Reached when no rule's slot is set for the context, for instance a code whose slots are
		// all zero, which is then drawn with glyph 32.
		return 32;
	}

	/**
	 * Clears slots 0 to 3 of every code and both context windows, fills the variant table and
	 * loads the glyph sheet; drawing reads both, so this must be called before drawText or
	 * drawParagraph.
	 */
	public final void initTables() {
		// glyph category table: maps characters to glyph ids
		int i;
		for (i = 0; i < 256; i += 1) {
			this.glyphTable[i * 5] = 0;
			this.glyphTable[i * 5 + 1] = 0;
			this.glyphTable[i * 5 + 2] = 0;
			this.glyphTable[i * 5 + 3] = 0;
		}

		for (i = 0; i < 3; i += 1) {
			this.currentChars[i] = 0;
			this.previousChars[i] = 0;
		}

		// Entries are written at code * 5 + slot: 325 is 65 * 5, slot 0 of code 65, and 326 is its
		// slot 1.
		this.glyphTable[325] = 65;
		this.glyphTable[326] = 66;

		this.glyphTable[340] = 106;
		this.glyphTable[341] = 107;

		this.glyphTable[500] = 108;
		this.glyphTable[501] = 109;

		this.glyphTable[410] = 110;
		this.glyphTable[411] = 111;

		this.glyphTable[380] = 164;
		this.glyphTable[381] = 165;
		this.glyphTable[382] = 166;
		this.glyphTable[383] = 167;

		this.glyphTable[365] = 186;
		this.glyphTable[366] = 187;
		this.glyphTable[367] = 188;
		this.glyphTable[368] = 189;

		this.glyphTable[390] = 172;
		this.glyphTable[391] = 173;
		this.glyphTable[392] = 174;
		this.glyphTable[393] = 175;

		this.glyphTable[425] = 140;
		this.glyphTable[426] = 233;
		this.glyphTable[427] = 237;
		this.glyphTable[428] = 238;

		this.glyphTable[330] = 74;
		this.glyphTable[331] = 75;
		this.glyphTable[332] = 76;
		this.glyphTable[333] = 77;

		this.glyphTable[575] = 214;

		this.glyphTable[360] = 98;
		this.glyphTable[361] = 99;
		this.glyphTable[362] = 100;
		this.glyphTable[363] = 101;

		this.glyphTable[485] = 210;

		this.glyphTable[305] = 61;

		this.glyphTable[580] = 216;

		this.glyphTable[505] = 223;

		this.glyphTable[160] = 32;

		this.glyphTable[555] = 212;

		this.glyphTable[230] = 47;

		this.glyphTable[200] = 41;

		this.glyphTable[205] = 40;

		this.glyphTable[165] = 33;

		this.glyphTable[210] = 35;

		this.glyphTable[290] = 257;

		this.glyphTable[315] = 63;

		this.glyphTable[295] = 59;

		this.glyphTable[225] = 45;

		this.glyphTable[220] = 44;

		this.glyphTable[385] = 168;
		this.glyphTable[386] = 169;
		this.glyphTable[387] = 170;
		this.glyphTable[388] = 171;

		this.glyphTable[585] = 114;
		this.glyphTable[586] = 115;

		this.glyphTable[335] = 94;
		this.glyphTable[336] = 95;
		this.glyphTable[337] = 96;
		this.glyphTable[338] = 97;

		this.glyphTable[520] = 178;
		this.glyphTable[521] = 179;
		this.glyphTable[522] = 180;
		this.glyphTable[523] = 181;

		this.glyphTable[345] = 78;
		this.glyphTable[346] = 79;
		this.glyphTable[347] = 80;
		this.glyphTable[348] = 81;

		this.glyphTable[355] = 242;
		this.glyphTable[356] = 161;
		this.glyphTable[357] = 162;
		this.glyphTable[358] = 163;

		this.glyphTable[525] = 215;

		this.glyphTable[375] = 156;
		this.glyphTable[376] = 240;
		this.glyphTable[377] = 241;
		this.glyphTable[378] = 159;

		this.glyphTable[395] = 176;
		this.glyphTable[396] = 177;

		this.glyphTable[540] = 184;

		this.glyphTable[541] = 185;

		this.glyphTable[560] = 69;
		this.glyphTable[561] = 70;

		this.glyphTable[430] = 197;
		this.glyphTable[431] = 198;

		this.glyphTable[400] = 67;
		this.glyphTable[401] = 68;

		this.glyphTable[565] = 69;
		this.glyphTable[566] = 70;

		this.glyphTable[600] = 190;

		this.glyphTable[590] = 213;

		this.glyphTable[570] = 86;
		this.glyphTable[571] = 87;
		this.glyphTable[572] = 88;
		this.glyphTable[573] = 89;

		this.glyphTable[435] = 102;
		this.glyphTable[436] = 103;
		this.glyphTable[437] = 104;
		this.glyphTable[438] = 105;

		this.glyphTable[405] = 136;
		this.glyphTable[406] = 137;
		this.glyphTable[407] = 138;
		this.glyphTable[408] = 139;

		this.glyphTable[370] = 90;
		this.glyphTable[371] = 91;
		this.glyphTable[372] = 92;
		this.glyphTable[373] = 93;

		this.glyphTable[445] = 120;
		this.glyphTable[446] = 121;
		this.glyphTable[447] = 122;
		this.glyphTable[448] = 123;

		// Code 121 gets only slots 2 and 3, so pickGlyph can return an id for it only under the
		// slot 2 or slot 3 rules and otherwise gives 32.
		this.glyphTable[605] = 0;
		this.glyphTable[606] = 0;
		this.glyphTable[607] = 195;
		this.glyphTable[608] = 196;

		this.glyphTable[415] = 116;
		this.glyphTable[416] = 117;
		this.glyphTable[417] = 118;
		this.glyphTable[418] = 119;

		this.glyphTable[350] = 148;
		this.glyphTable[351] = 149;
		this.glyphTable[352] = 150;
		this.glyphTable[353] = 151;

		this.glyphTable[450] = 112;
		this.glyphTable[451] = 113;

		this.glyphTable[420] = 82;
		this.glyphTable[421] = 83;
		this.glyphTable[422] = 84;
		this.glyphTable[423] = 85;

		this.glyphTable[440] = 124;
		this.glyphTable[441] = 125;
		this.glyphTable[442] = 126;
		this.glyphTable[443] = 230;

		this.glyphTable[490] = 132;
		this.glyphTable[491] = 133;
		this.glyphTable[492] = 134;
		this.glyphTable[493] = 135;

		this.glyphTable[515] = 152;
		this.glyphTable[516] = 153;
		this.glyphTable[517] = 154;
		this.glyphTable[518] = 155;

		this.glyphTable[530] = 256;
		this.glyphTable[531] = 145;
		this.glyphTable[532] = 146;
		this.glyphTable[533] = 147;

		this.glyphTable[610] = 231;
		this.glyphTable[611] = 232;
		this.glyphTable[612] = 130;
		this.glyphTable[613] = 131;

		this.glyphTable[510] = 199;
		this.glyphTable[511] = 199;
		this.glyphTable[512] = 199;
		this.glyphTable[513] = 199;

		this.glyphTable[300] = 62;

		this.glyphTable[495] = 224;

		this.glyphTable[535] = 211;

		this.glyphTable[310] = 60;

		// Codes 48 to 57 map slot 0 to their own code and have no other slot, so pickGlyph always
		// returns the character code itself as the glyph id.
		for (i = 0; i < 10; i += 1) {
			this.glyphTable[(i + 48) * 5] = i + 48;
		}

		// drawText copies this reference into glyphImage when glyphImage is still null.
		this.glyphSheet = new ResourceLoader().loadImage("/zar.bin");
	}

	/**
	 * Switches drawParagraph to 20-pixel lines and points glyphImage at the sheet loaded by
	 * initTables.
	 */
	public final void resetSheet(final int which) {
		this.mode = 1;
		this.glyphImage = this.glyphSheet;
	}

	/**
	 * Draws input with its first character at baseX and each later glyph left of the one before,
	 * starting a row 30 pixels lower when the pen passes x 0. It resets previousChars and
	 * overwrites currentChars, so a caller needing their contents afterwards must save them first,
	 * as drawParagraph does.
	 */
	public final void drawText(final Graphics gfx, final int baseX, final int baseY, final String input) {
		int offsetX = 0;
		int offsetY = 0;
		String padded;
		// Five spaces of padding let the three-character lookahead run past the end, and the loop
		// draws input.length() + 1 glyphs. Example: "ab" pads to 7 characters, idx runs 4 to 6,
		// and a, b and one space are drawn; an empty string draws one space.
		int cur = (padded = input + "     ").charAt(0);

		int startIdx = 4;
		this.previousChars[0] = 0;
		this.previousChars[1] = 0;
		this.previousChars[2] = 0;
		this.currentChars[0] = padded.charAt(1);
		this.currentChars[1] = padded.charAt(2);
		this.currentChars[2] = padded.charAt(3);

		for (int idx = startIdx; idx < padded.length(); idx += 1) {
			int glyphId;
			// A character whose slot 0 id is in 208 to 229 uses it as is, without looking at
			// neighbours; every other character goes through pickGlyph with the current windows.
			if (this.glyphTable[cur * 5] >= 208 && this.glyphTable[cur * 5] <= 229) {
				glyphId = this.glyphTable[cur * 5];
			} else {
				glyphId = this.pickGlyph(cur);
			}

			// The shift moves the just-chosen character into previousChars[0], pulls the next one
			// in as cur and reads one new lookahead character at idx.
			this.previousChars[2] = this.previousChars[1];
			this.previousChars[1] = this.previousChars[0];
			this.previousChars[0] = cur;
			cur = this.currentChars[0];
			this.currentChars[0] = this.currentChars[1];
			this.currentChars[1] = this.currentChars[2];
			this.currentChars[2] = padded.charAt(idx);
			// A newline, now previousChars[0], moves one line down by the height plus vertical shift
			// of glyph 32 (entries 64 and 65 = 32 * 2, 32 * 2 + 1). It is then drawn as a space.
			if (this.previousChars[0] == 10) // '\n'
			{
				// The pen restarts at minus glyph 32's advance, and drawing glyph 32 below
				// subtracts that advance once more.
				offsetX = -(glyphData[65] >> 8 & 0xff);
				offsetY += (glyphData[64] & 0xff) + (glyphData[65] >> 16 & 0xff);
				glyphId = 32;
			}

			// An entry of 0xdeadbeef skips the glyph: nothing is drawn and the pen does not move.
			if (glyphData[glyphId << 1] != 0xdeadbeef) {
				// Masking off the sign bit, shifting, then adding 128 when the sign bit is set
				// reads the top byte as 0 to 255; a top byte of 0x90 gives 0x10 + 128 = 144.
				// drawShiftX is read the same way.
				int glX = (glyphData[glyphId << 1] & 0x7f000000) >> 24;
				if ((glyphData[glyphId << 1] & 0x80000000) == 0x80000000) {
					glX += 128;
				}

				// From the high byte down, the first int gives sheet x, sheet y, width and height;
				// the second gives x shift, y shift and advance, and its low byte is not read.
				int glY = glyphData[glyphId << 1] >> 16 & 0xff;
				int cropW = glyphData[glyphId << 1] >> 8 & 0xff;
				int cropH = glyphData[glyphId << 1] & 0xff;
				int drawShiftX = (glyphData[(glyphId << 1) + 1] & 0x7f000000) >> 24;
				if ((glyphData[(glyphId << 1) + 1] & 0x80000000) == 0x80000000) {
					drawShiftX += 128;
				}

				int drawShiftY = glyphData[(glyphId << 1) + 1] >> 16 & 0xff;
				int advance = glyphData[(glyphId << 1) + 1] >> 8 & 0xff;
				// Subtracting the advance before drawing puts each glyph left of the pen, so text
				// grows toward smaller x.
				offsetX = offsetX - advance;
				// A zero-advance glyph is drawn over the last position; its y shift moves 8
				// further down when above 8 and 5 up otherwise, and its x shift 3 right. Example:
				// a y shift of 10 becomes 18, and 4 becomes -1.
				if (advance == 0) {
					if (drawShiftY > 8) {
						drawShiftY = drawShiftY + 8;
						drawShiftX += 3;
					} else {
						drawShiftY += -5;
						drawShiftX += 3;
					}
				}

				// The clip is the glyph's destination rectangle; drawing the whole sheet shifted
				// back by the glyph's sheet position then shows only that glyph.
				gfx.setClip(baseX + offsetX + drawShiftX, baseY + offsetY + drawShiftY, cropW, cropH);
				if (this.glyphImage == null) {
					this.glyphImage = this.glyphSheet;
				}

				gfx.drawImage(this.glyphImage, baseX + offsetX + drawShiftX - glX, baseY + offsetY + drawShiftY - glY,
						Graphics.TOP | Graphics.LEFT);
				// Once the pen is left of x 0 the next glyph starts at baseX again, 30 pixels
				// lower, a step separate from drawParagraph's line height. Example: baseX 100 with
				// offsetX -104 gives -4 and wraps.
				if (baseX + offsetX < 0) {
					offsetX = 0;
					offsetY += 30;
				}
			}
		}

		// The clip is left as the 100 by 100 box at the origin, not the clip the caller had.
		gfx.setClip(0, 0, 100, 100);
	}

	/**
	 * Measures ch with the same glyph choice as drawText, so the result depends on previousChars
	 * and currentChars at call time; drawParagraph keeps those windows in step before each call.
	 * Returns the advance byte of the second packed int.
	 */
	private int glyphAdvance(final int ch) {
		int glyphId;

		if (this.glyphTable[ch * 5] >= 208 && this.glyphTable[ch * 5] <= 229) {
			glyphId = this.glyphTable[ch * 5];
		} else {
			glyphId = this.pickGlyph(ch);
		}

		return glyphData[(glyphId << 1) + 1] >> 8 & 0xff;
	}

	/**
	 * Fills lines from y 50 downward while lineY + 10 stays under maxY, each drawn through
	 * drawText starting at x lineWidth - 13. A space, '$' or '>' is a break point; '>' stays on
	 * its line and the digits before it are recorded, and '$' ends its line unjustified.
	 */
	public final int drawParagraph(final Graphics gfx, final int startX, final int startY, final int lineWidth,
			final int maxY, final int maxLines, final String input, final int extra) {
		if (mode == 0) {
			this.lineHeight = 40;
		} else {
			this.lineHeight = 20;
		}

		int lineCount = 0;
		// totalWidth is both the x each line starts at and the width budget measured leftward from
		// it; lineY starts at a fixed 50.
		int totalWidth = lineWidth - 13;
		String accumulatedText = "";
		int breakX = 0;
		int breakIdx = 0;
		int lineY = 50;

		this.previousChars[0] = 0;
		this.previousChars[1] = 0;
		this.previousChars[2] = 0;

		this.savedIndex = 0;
		int nextLineStart = -1;
		// The first byte is skipped, so text index t is input byte t + 1; the bytes come from the
		// platform default encoding.
		textStream = new ByteArrayInputStream(input.getBytes());
		textStream.skip(1L);

		try {
			textStream.read(this.textBuffer);
		} catch (IOException exception) {
			exception.printStackTrace();
		}

		// text spans the whole 3000-byte buffer, so the scan finds the end only at an '@', and
		// every charAt below needs one before index 3000.
		this.text = new String(this.textBuffer);
		int nextIndex = 0;

		// Each pass scans one line: it primes first and three lookahead characters, then advances
		// while width remains, recording the latest break. Any '@' ends the scan with nextIndex
		// resting on it.
		while (lineY + 10 < maxY) {
			if (this.text.charAt(nextIndex) == '@') {
				break;
			}

			int first = this.text.charAt(nextIndex);
			nextIndex = nextIndex + 1;
			accumulatedText = accumulatedText + (char) first;
			if (this.text.charAt(nextIndex) == '@') {
				break;
			}

			this.currentChars[0] = this.text.charAt(nextIndex);
			accumulatedText = accumulatedText + (char) this.currentChars[0];
			nextIndex = nextIndex + 1;
			if (this.text.charAt(nextIndex) == '@') {
				break;
			}

			this.currentChars[1] = this.text.charAt(nextIndex);
			accumulatedText = accumulatedText + (char) this.currentChars[1];
			nextIndex = nextIndex + 1;
			if (this.text.charAt(nextIndex) == '@') {
				break;
			}

			this.currentChars[2] = this.text.charAt(nextIndex);
			nextIndex = nextIndex + 1;
			accumulatedText = accumulatedText + (char) this.currentChars[2];
			// Width left is counted down from totalWidth; the inner loop stops once 20 or fewer
			// pixels remain.
			int availableWidth = totalWidth - this.glyphAdvance(first);
			int wordLength = 3;
			// This assigns the array itself, not a copy; the values that survive later shifts are
			// savedChar1 to savedChar3.
			this.savedChars = this.previousChars;
			this.savedChar1 = this.previousChars[0];
			this.savedChar2 = this.previousChars[1];
			this.savedChar3 = this.previousChars[2];
			// While this runs, first is text[nextIndex - 4] and accumulatedText[wordLength - 3],
			// the index at which a break before first cuts the line.
			while (availableWidth > 20 && this.previousChars[0] != 36) {
				// A space or '$' becomes the latest break: the line keeps the text before it,
				// breakX records the width up to it, and the next line starts just after it. A '$'
				// also stops the loop on the next test, since it then sits in previousChars[0].
				if (first == 32 || first == 36) {
					breakIdx = wordLength - 3;
					breakX = totalWidth - availableWidth - this.glyphAdvance(first);
					this.savedChar1 = this.previousChars[0];
					this.savedChar2 = this.previousChars[1];
					this.savedChar3 = this.previousChars[2];
					this.savedChars = this.previousChars;
					this.savedIndex = nextIndex - 2;
				}

				// A '>' is a break too, but breakIdx and breakX include it, so it ends this line
				// instead of starting the next.
				if (first == 62) {
					breakIdx = wordLength - 2;
					this.savedIndex = nextIndex - 2;
					breakX = totalWidth - availableWidth;
					this.savedChar1 = this.previousChars[0];
					this.savedChar2 = this.previousChars[1];
					this.savedChar3 = this.previousChars[2];
					if (lineCount < 8) {
						// The number is built from the characters before '>', nearest first,
						// adding the next two only when they are digits; for text "12>"
						// previousChars holds '2' then '1', giving 2 * 10 + 1 = 21. The nearest
						// one is used without a digit check.
						this.lineNumbers[lineCount] = this.savedChar1 - 48;
						if (this.savedChar2 > 47 && this.savedChar2 < 58) {
							this.lineNumbers[lineCount] = this.lineNumbers[lineCount] * 10 + this.savedChar2 - 48;
						}

						if (this.savedChar3 > 47 && this.savedChar3 < 58) {
							this.lineNumbers[lineCount] = this.lineNumbers[lineCount] * 10 + this.savedChar3 - 48;
						}

						++lineCount;
						// -1 follows the last stored value; lineCount stops at 8, so index 8 is
						// the highest written of the 10 slots.
						this.lineNumbers[lineCount] = -1;
					}
				}

				++wordLength;
				this.previousChars[2] = this.previousChars[1];
				this.previousChars[1] = this.previousChars[0];
				this.previousChars[0] = first;
				first = this.currentChars[0];
				this.currentChars[0] = this.currentChars[1];
				this.currentChars[1] = this.currentChars[2];
				if (this.text.charAt(nextIndex) == '@') {
					break;
				}

				this.currentChars[2] = this.text.charAt(nextIndex);
				accumulatedText = accumulatedText + this.text.charAt(nextIndex);
				nextIndex = nextIndex + 1;
				availableWidth = availableWidth - this.glyphAdvance(first);
			}

			if (this.text.charAt(nextIndex) == '@') {
				break;
			}

			// A line with no break point, such as one word wider than the line, is cut before
			// first, the character that did not fit, and the next line resumes at it.
			if (this.savedIndex == 0) {
				breakIdx = wordLength - 3;
				breakX = totalWidth - availableWidth - this.glyphAdvance(first);
				this.savedChar1 = this.previousChars[0];
				this.savedChar2 = this.previousChars[1];
				this.savedChar3 = this.previousChars[2];
				this.savedIndex = nextIndex - 3;
			}

			int lastChar = this.previousChars[0];
			this.glyphAdvance(first);
			// breakIdx drops the break character, except '>', and everything scanned after it,
			// which the next pass rereads from savedIndex.
			String trimmed = accumulatedText.substring(0, breakIdx);
			// A line ended by '$' is drawn as cut; any other line is widened with fillers from
			// breakX toward 20 pixels short of totalWidth.
			if (lastChar != 36) {
				trimmed = this.justifyLine(trimmed, breakX, totalWidth - 20);
			}

			// drawText resets and overwrites previousChars, so the saved break context is put back
			// only after this call.
			this.drawText(gfx, totalWidth, lineY, trimmed + "      ");
			lineY = lineY + this.lineHeight;
			// savedIndex - 1 is the text index of the next line's first character: just after a
			// space, '$' or '>', or first itself for a forced cut.
			nextIndex = this.savedIndex - 1;
			this.savedIndex = 0;
			// An index into input's bytes of the next line start; the +1 accounts for the
			// skipped first byte.
			nextLineStart = nextIndex + 1;
			// Puts back the three characters recorded at the break, so glyph choice at the next
			// line's start uses them as previous context.
			this.previousChars = this.savedChars;
			this.previousChars[0] = this.savedChar1;
			this.previousChars[1] = this.savedChar2;
			this.previousChars[2] = this.savedChar3;
			accumulatedText = "";
		}

		// Text scanned before '@' and not yet drawn is drawn whole, without cutting or widening.
		if (accumulatedText.length() > 0) {
			this.drawText(gfx, totalWidth, lineY, accumulatedText);
		}

		// -1 when nextIndex rests on '@', meaning all text was consumed; it is also returned when
		// no line was drawn, since nextLineStart starts at -1. Otherwise the result is the input
		// byte index where the first undrawn line begins.
		if (this.text.charAt(nextIndex) == '@') {
			return -1;
		}

		return nextLineStart;
	}

	/**
	 * Stretches line by inserting 'f' between joined characters. The 'f' row (510..513) maps
	 * every slot to glyph 199. Insertion continues until the width starting at cursorX would pass
	 * rightEdge, or until a pass over the text finds no joint for a filler.
	 */
	private String justifyLine(final String line, final int cursorX, final int rightEdge) {
		// prev holds the last character whose slots are all outside 208 to 229, so such characters
		// are passed over when testing a joint; it is 0 before the first.
		char prev = 0;
		// Index 399 is 199 * 2 + 1, the second packed int of glyph 199, so penWidth is the
		// filler's advance.
		int penWidth = glyphData[399] >> 8 & 0xff;
		int nextIdx = 0;
		String out = "";
		String source = line;
		int currentWidth = cursorX;
		// Example: with a filler advance of 10, cursorX 100 and rightEdge 130, fillers can be
		// added while the width reaches 110, 120 and 130, at most three.
		while (currentWidth + penWidth <= rightEdge && nextIdx < source.length()) {
			char ch = source.charAt(nextIdx);
			if (this.glyphTable[ch * 5] < 208 || this.glyphTable[ch * 5] > 229) {
				if (this.glyphTable[ch * 5 + 1] < 208 || this.glyphTable[ch * 5 + 1] > 229) {
					if (this.glyphTable[ch * 5 + 2] < 208 || this.glyphTable[ch * 5 + 2] > 229) {
						if (this.glyphTable[ch * 5 + 3] < 208 || this.glyphTable[ch * 5 + 3] > 229) {
							// A filler goes before ch only when ch has slot 1 or 2, prev has slot
							// 2 or 3, neither is a space and ch is not at position 0 of the pass.
							// Because 'f' has all four slots, later passes can put fillers beside
							// earlier ones.
							if (((this.glyphTable[ch * 5 + 1] == 0 && this.glyphTable[ch * 5 + 2] == 0)
									|| (this.glyphTable[prev * 5 + 2] == 0 && this.glyphTable[prev * 5 + 3] == 0)
									|| ch == 32 || prev == 32 ? 0 : 1) != 0
									&& nextIdx != 0) {
								out = out + 'f';
								currentWidth += penWidth;
							}
							prev = ch;
						}
					}
				}
			}

			out = out + ch;
			++nextIdx;
			// At the end of a pass that added a filler the widened text becomes the source for
			// another pass, so fillers spread across all joints in turn; a pass that adds none
			// ends the loop.
			if (nextIdx > source.length() - 1 && currentWidth + penWidth <= rightEdge && out.length() > source.length()) {
				source = out;
				out = "";
				nextIdx = 0;
			}
		}

		// When the width runs out mid-pass, the characters not yet copied are appended unchanged.
		return out + source.substring(nextIdx, source.length());
	}

	// two packed ints per glyph: sheet position and clip size, then draw offset and advance
	private static int[] glyphData = null;

	/**
	 * Filled once when the class loads; glyph id g reads entries 2g and 2g + 1.
	 */
	static
	{
		glyphData = new int[] { -1879046132, 133120, -1728051188, 133120, -1577056244, 133120, -1426061300, 133120,
				-1275066356, 133120, -1124071412, 133120, -973076468, 133120, -822081524, 133120, -671086580, 133120, 2048,
				1181696, 2048, 1181696, 1176897546, 264192, 2083588105, 329728, 2048, 1181696, -520091636, 133120,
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
				-2075327486, 50924544, 335546639, 17041664, -1941634296, 17171712 };
	}
}
