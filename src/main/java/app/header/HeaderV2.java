/*
 * Holds one record layout as plain fields and converts it to and from a byte array. The data
 * constructor runs the superclass constructor on the array first. It then decodes only byte 12 and
 * the flag bits of bytes 15 and 16, and only from arrays of at least 26 bytes; every other field
 * keeps its default unless set directly. The d method goes the other way, packing all fields into
 * bytes 12 to 25 of a fresh 26-byte array, or returning 16 zero bytes when compact is set.
 */
package app.header;

import app.alert.AlertEventA;
import app.record.ParsedRecord;

import transport.ResponseHandler;

public final class HeaderV2 extends ParsedRecord implements AlertEventA {
   /**
    * A two-bit value in bits 0 and 1 of byte 12; both encode and decode mask with 3, so higher
    * bits are dropped.
    */
   public int modeBits;
   /**
    * A four-bit value in bits 2 to 5 of byte 12: levelBits 5 encodes as 5 << 2 = 20, and 20
    * decodes back to 5.
    */
   public int levelBits;
   public boolean flagByte12Bit6;
   public boolean flagByte12Bit7;
   public boolean flagByte13Bit4;
   public boolean flagByte13Bit5;
   public boolean flagByte13Bit7;
   public boolean flagByte15Bit0;
   public boolean flagByte15Bit1;
   public boolean flagByte15Bit2;
   public boolean flagByte15Bit3;
   public boolean flagByte15Bit4;
   public boolean flagByte15Bit5;
   public boolean flagByte15Bit6;
   public boolean flagByte15Bit7;
   public boolean flagByte16Bit0;
   public boolean flagByte16Bit1;
   public boolean flagByte16Bit2;
   public boolean flagByte16Bit3;
   public boolean flagByte16Bit4;
   public int field17;
   public int field18;
   /**
    * Written to byte 19 as this value divided by 5 and rounded to the nearest integer.
    */
   public int ratio;
   public int nibble20;
   public int field21Bits;
   public boolean flagByte21Bit2;
   public boolean flagByte22Bit0;
   public boolean flagByte22Bit1;
   public boolean flagByte22Bit2;
   public boolean flagByte22Bit3;
   public boolean flagByte23Bit0;
   public boolean flagByte23Bit1;
   public boolean flagByte23Bit2;
   public boolean flagByte23Bit3;
   public boolean flagByte23Bit4;
   public boolean flagByte23Bit5;
   public boolean flagByte23Bit6;
   public boolean flagByte23Bit7;
   public boolean flagByte24Bit0;
   public boolean flagByte24Bit1;
   public boolean flagByte24Bit2;
   public boolean flagByte24Bit3;
   public boolean flagByte24Bit4;
   public boolean flagByte24Bit5;
   public boolean flagByte24Bit6;
   public boolean flagByte24Bit7;
   public boolean flagByte25Bit0;
   public boolean flagByte25Bit1;
   public boolean flagByte25Bit2;
   public boolean flagByte25Bit3;
   public boolean flagByte25Bit4;
   public boolean flagByte25Bit5;
   public boolean flagByte25Bit6;
   public boolean flagByte25Bit7;

   @Override
   public final byte[] d() {
      byte[] bytes;
      // When compact is set the result is 16 zero bytes and none of these fields are written.
      if (this.compact) {
         bytes = new byte[16];
      } else {
         // This method leaves bytes 0 to 11 and 14 zero, and bits with no field stay clear, such
         // as bit 6 of byte 13 and bits 5 to 7 of byte 16.
         bytes = new byte[26];
         bytes[12] = (byte)(this.modeBits & 3);
         // Shifting before masking with 60 keeps levelBits inside bits 2 to 5, so it cannot spill
         // into the modeBits bits.
         bytes[12] |= (byte)(this.levelBits << 2 & 60);
         if (this.flagByte12Bit6) {
            bytes[12] = (byte)(bytes[12] | 64);
         }

         if (this.flagByte12Bit7) {
            // -128 is the byte with only bit 7 set; the compound |= narrows the int result back to
            // byte without an explicit cast.
            bytes[12] |= -128;
         }

         if (this.flagByte13Bit4) {
            bytes[13] |= 16;
         }

         if (this.flagByte13Bit5) {
            bytes[13] |= 32;
         }

         if (this.flagByte13Bit7) {
            bytes[13] |= -128;
         }

         if (this.flagByte15Bit0) {
            bytes[15] |= 1;
         }

         if (this.flagByte15Bit1) {
            bytes[15] |= 2;
         }

         if (this.flagByte15Bit2) {
            bytes[15] |= 4;
         }

         if (this.flagByte15Bit3) {
            bytes[15] |= 8;
         }

         if (this.flagByte15Bit4) {
            bytes[15] |= 16;
         }

         if (this.flagByte15Bit5) {
            bytes[15] |= 32;
         }

         if (this.flagByte15Bit6) {
            bytes[15] |= 64;
         }

         if (this.flagByte15Bit7) {
            bytes[15] |= -128;
         }

         if (this.flagByte16Bit0) {
            bytes[16] |= 1;
         }

         if (this.flagByte16Bit1) {
            bytes[16] |= 2;
         }

         if (this.flagByte16Bit2) {
            bytes[16] |= 4;
         }

         if (this.flagByte16Bit3) {
            bytes[16] |= 8;
         }

         if (this.flagByte16Bit4) {
            bytes[16] |= 16;
         }

         // The casts keep only the low 8 bits, so 300 is written as 44 and -1 as 0xFF.
         bytes[17] = (byte)this.field17;
         bytes[18] = (byte)this.field18;
         int value = this.ratio;
         // Java's remainder takes the sign of the dividend, so rounding works both ways: 13 gives
         // 2 remainder 3, and 6 >= 5 makes it 3; -13 gives -2 remainder -3, and -6 <= -5 makes it
         // -3; 12 gives 2 remainder 2 and stays 2.
         int remainder = value % 5;
         int quotient = value / 5;
         if (remainder * 2 >= 5) {
            quotient++;
            bytes[19] = (byte)quotient;
         } else if (remainder * 2 <= -5) {
            quotient--;
            bytes[19] = (byte)quotient;
         } else {
            bytes[19] = (byte)quotient;
         }
         // Only the low nibble survives, so 18 is stored as 2.
         bytes[20] = (byte)(this.nibble20 & 15);
         bytes[21] = (byte)(this.field21Bits & 3);
         if (this.flagByte21Bit2) {
            bytes[21] = (byte)(bytes[21] | 4);
         }

         if (this.flagByte22Bit0) {
            bytes[22] |= 1;
         }

         if (this.flagByte22Bit1) {
            bytes[22] |= 2;
         }

         if (this.flagByte22Bit2) {
            bytes[22] |= 4;
         }

         if (this.flagByte22Bit3) {
            bytes[22] |= 8;
         }

         if (this.flagByte23Bit0) {
            bytes[23] |= 1;
         }

         if (this.flagByte23Bit1) {
            bytes[23] |= 2;
         }

         if (this.flagByte23Bit2) {
            bytes[23] |= 4;
         }

         if (this.flagByte23Bit3) {
            bytes[23] |= 8;
         }

         if (this.flagByte23Bit4) {
            bytes[23] |= 16;
         }

         if (this.flagByte23Bit5) {
            bytes[23] |= 32;
         }

         if (this.flagByte23Bit6) {
            bytes[23] |= 64;
         }

         if (this.flagByte23Bit7) {
            bytes[23] |= -128;
         }

         if (this.flagByte24Bit0) {
            bytes[24] |= 1;
         }

         if (this.flagByte24Bit1) {
            bytes[24] |= 2;
         }

         if (this.flagByte24Bit2) {
            bytes[24] |= 4;
         }

         if (this.flagByte24Bit3) {
            bytes[24] |= 8;
         }

         if (this.flagByte24Bit4) {
            bytes[24] |= 16;
         }

         if (this.flagByte24Bit5) {
            bytes[24] |= 32;
         }

         if (this.flagByte24Bit6) {
            bytes[24] |= 64;
         }

         if (this.flagByte24Bit7) {
            bytes[24] |= -128;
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

         if (this.flagByte25Bit4) {
            bytes[25] |= 16;
         }

         if (this.flagByte25Bit5) {
            bytes[25] |= 32;
         }

         if (this.flagByte25Bit6) {
            bytes[25] |= 64;
         }

         if (this.flagByte25Bit7) {
            bytes[25] |= -128;
         }
      }

      return bytes;
   }

   /**
    * Builds a record whose own fields all start at zero or false.
    */
   public HeaderV2(ResponseHandler handler) {
      super(handler);
   }

   public HeaderV2(ResponseHandler handler, byte[] data) {
      super(handler, data);
      // The panel's status as the flags record carries it: byte 12 the alert condition (modeBits)
      // and the operating mode (levelBits), bytes 15 and 16 the thirteen warnings.
      if (data.length < 26) {
         // A shorter array ends construction here without an error, and every field of this class
         // keeps its default.
         return;
      }
      // The masks and shift mirror those in d, so a modeBits of 0 to 3 and a levelBits of 0 to 15
      // written there decode to the same values.
      this.modeBits = data[12] & 3;
      this.levelBits = (data[12] & 60) >> 2;
      this.flagByte15Bit0 = (data[15] & 1) != 0;
      this.flagByte15Bit1 = (data[15] & 2) != 0;
      this.flagByte15Bit2 = (data[15] & 4) != 0;
      this.flagByte15Bit3 = (data[15] & 8) != 0;
      this.flagByte15Bit4 = (data[15] & 16) != 0;
      this.flagByte15Bit5 = (data[15] & 32) != 0;
      this.flagByte15Bit6 = (data[15] & 64) != 0;
      // Testing against 128 rather than -128 still works, because the byte is sign-extended to an
      // int and bit 7 stays set: -128 becomes 0xFFFFFF80, and ANDed with 128 it is nonzero.
      this.flagByte15Bit7 = (data[15] & 128) != 0;
      this.flagByte16Bit0 = (data[16] & 1) != 0;
      this.flagByte16Bit1 = (data[16] & 2) != 0;
      this.flagByte16Bit2 = (data[16] & 4) != 0;
      this.flagByte16Bit3 = (data[16] & 8) != 0;
      this.flagByte16Bit4 = (data[16] & 16) != 0;
   }
}
