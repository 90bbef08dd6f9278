/*
 * Holds a 29-byte record layout as plain fields. The d method packs every field into bytes 12 to
 * 26 of a fresh 29-byte array. The data constructor runs the superclass constructor on the array
 * first, then reads back only modeBits and levelBits, and only from arrays of 29 bytes or more.
 * Unlike HeaderV2, d has no compact form and always sets bit 0 of byte 13.
 */
package app.header;

import app.alert.AlertEventB;
import app.record.ParsedRecord;

import transport.ResponseHandler;

public final class HeaderV3 extends ParsedRecord implements AlertEventB {
   public int modeBits;
   public int levelBits;
   public boolean flagByte12Bit6;
   public boolean flagByte12Bit7;
   public boolean flagByte13Bit4;
   public boolean flagByte13Bit5;
   public boolean flagByte13Bit7;
   public int field15;
   public int field16;
   public int field17Bits;
   public int valueBits;
   public int field21;
   public int field22;
   public int field23;
   public int version;
   public boolean flagByte24Bit2;
   public boolean flagByte25Bit0;
   public boolean flagByte25Bit1;
   public boolean flagByte25Bit2;
   public boolean flagByte25Bit3;
   public boolean flagByte26Bit0;
   public boolean flagByte26Bit1;
   public boolean flagByte26Bit2;
   public boolean flagByte26Bit3;
   public boolean flagByte26Bit4;
   public boolean flagByte26Bit5;
   public boolean flagByte26Bit6;
   public boolean flagByte26Bit7;

   @Override
   public final byte[] d() {
      // This method leaves bytes 0 to 11, 14, 27 and 28 zero.
      byte[] bytes = new byte[29];
      bytes[12] = (byte)(this.modeBits & 3);
      bytes[12] |= (byte)(this.levelBits << 2 & 60);
      if (this.flagByte12Bit6) {
         bytes[12] = (byte)(bytes[12] | 64);
      }

      if (this.flagByte12Bit7) {
         bytes[12] |= -128;
      }

      // Bit 0 of byte 13 is set on every encoding whatever the fields hold; the flags below are
      // ORed on top of it.
      bytes[13] = 1;
      if (this.flagByte13Bit4) {
         bytes[13] = (byte)(bytes[13] | 16);
      }

      if (this.flagByte13Bit5) {
         bytes[13] |= 32;
      }

      if (this.flagByte13Bit7) {
         bytes[13] |= -128;
      }

      bytes[15] = (byte)this.field15;
      bytes[16] = (byte)this.field16;
      // Only three bits are kept, so 9 is written as 1.
      bytes[17] = (byte)(this.field17Bits & 7);
      int value = this.valueBits;
      // Three bytes, least significant first.
      bytes[18] = (byte)(value & 255);
      bytes[19] = (byte)(value >> 8 & 255);
      // Anything above 24 bits is dropped: 16,777,216 encodes as three zero bytes, and -1 as 0xFF
      // in all three.
      bytes[20] = (byte)(value >> 16 & 255);
      bytes[21] = (byte)this.field21;
      bytes[22] = (byte)this.field22;
      bytes[23] = (byte)this.field23;
      // version keeps two bits; bit 2 holds the flag and bits 3 to 7 stay clear.
      bytes[24] = (byte)(this.version & 3);
      if (this.flagByte24Bit2) {
         bytes[24] = (byte)(bytes[24] | 4);
      }

      if (this.flagByte25Bit0) {
         bytes[25] |= 1;
      }

      if (this.flagByte25Bit1) {
         bytes[25] |= 2;
      }

      if (this.flagByte25Bit2) {
         bytes[25] |= 4;
      }

      if (this.flagByte25Bit3) {
         bytes[25] |= 8;
      }

      if (this.flagByte26Bit0) {
         bytes[26] |= 1;
      }

      if (this.flagByte26Bit1) {
         bytes[26] |= 2;
      }

      if (this.flagByte26Bit2) {
         bytes[26] |= 4;
      }

      if (this.flagByte26Bit3) {
         bytes[26] |= 8;
      }

      if (this.flagByte26Bit4) {
         bytes[26] |= 16;
      }

      if (this.flagByte26Bit5) {
         bytes[26] |= 32;
      }

      if (this.flagByte26Bit6) {
         bytes[26] |= 64;
      }

      if (this.flagByte26Bit7) {
         bytes[26] |= -128;
      }

      return bytes;
   }

   public HeaderV3(ResponseHandler handler) {
      super(handler);
   }

   public HeaderV3(ResponseHandler handler, byte[] data) {
      super(handler, data);
      // Byte 12: the alert condition (modeBits) and the operating mode (levelBits).
      if (data.length < 29) {
         // A shorter array ends construction here, and every field of this class keeps its
         // default.
         return;
      }
      this.modeBits = data[12] & 3;
      this.levelBits = (data[12] & 60) >> 2;
   }
}
