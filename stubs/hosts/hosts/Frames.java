// Stand-in for the gateway box's framing, built only for tests and the start: a frame is its length
// byte (the frame's length plus the two trailer bytes), the body, then a CRC-16 trailer.
package hosts;

final class Frames {
    private Frames() {
    }

    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF), as the box checks its frames. */
    static int crc(byte[] frame) {
        int crc = 0xffff;
        for (byte b : frame) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xffff;
        }
        return crc;
    }

    /** The frame with its trailer, ready to send; byte 0 is set to the full length. */
    static byte[] seal(byte[] frame) {
        frame[0] = (byte) (frame.length + 2);
        int check = crc(frame);
        byte[] sealed = java.util.Arrays.copyOf(frame, frame.length + 2);
        sealed[frame.length] = (byte) (check >> 8);
        sealed[frame.length + 1] = (byte) check;
        return sealed;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X ", x));
        }
        return s.toString().trim();
    }
}
