/*
 * Resolves a NetBIOS name to an IPv4 address over UDP port 137 on a worker thread and posts the
 * result to a Handler as a Bundle. run sends a name query, either as one broadcast to the local
 * /24 network taken from Wi-Fi DHCP info or, when unicastAddress is set, to hosts 1 through 254 of
 * that address's /24 network. It then reads a single reply; a matching reply yields an OK result
 * with the address, and other outcomes keep the ERROR result. interrupt can cut a wait short by
 * closing the socket. transactionId is shared by every instance and ties a reply to the latest
 * query.
 */
package app.netbios;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.alarm.ConfigCallback;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;

public final class NetbiosScanner extends Thread
{
    /**
     * Last transaction id used; buildRequest advances it so ids run from 1 to 65535 and then start
     * again at 1.
     */
    public static int transactionId;
    public Context context;
    public String queryName;
    /**
     * Four bytes of an IPv4 address; run overwrites its last byte while sweeping the network.
     */
    public byte[] unicastAddress;
    public DatagramSocket socket;
    public Handler handler;
    public boolean unicast;
    /**
     * Set by interrupt; run checks it only before sending.
     */
    public boolean interrupted;

    // Builds a NetBIOS name query packet for the given name
    public static char[] buildRequest(String str) {
        // Sized to a 100-byte query; slots never written stay 0, so the packet carries trailing
        // zero bytes after the question.
        char[] cArr = new char[100];
        if (transactionId == 65535) {
            transactionId = 0;
        }
        int i = transactionId + 1;
        transactionId = i;
        // Header: transaction id big-endian in bytes 0-1, flags 0x0110 in bytes 2-3, question
        // count 1 in bytes 4-5; the remaining counts stay 0.
        cArr[0] = (char) ((i >> 8) & 255);
        cArr[1] = (char) (i & 255);
        cArr[2] = 1;
        cArr[3] = 16;
        cArr[4] = 0;
        cArr[5] = 1;
        int length = str.length();
        // Byte 12 is the encoded name length, 32; each character then becomes two chars, its high
        // and low nibble plus 'A', so 'F' (0x46) becomes 'E' then 'G'.
        cArr[12] = ' ';
        int offset = 12;
        for (int n = 0; n < length; n++) {
            char charAt = str.charAt(n);
            cArr[offset + 1] = (char) (((charAt >> 4) & 15) + 65);
            cArr[offset + 2] = (char) ((charAt & 15) + 65);
            offset += 2;
        }
        // Pad the encoded name with spaces
        for (int n = length; n < 15; n++) {
            // A space, 0x20, encodes as 'C','A'; a name of up to 15 characters is padded to 15
            // here, leaving offset at 42.
            cArr[offset + 1] = 'C';
            cArr[offset + 2] = 'A';
            offset += 2;
        }
        // The sixteenth name byte, 0x00, encodes as 'A','A' at positions 43-44, and position 45
        // stays 0 to end the name.
        cArr[offset + 1] = 'A';
        cArr[offset + 2] = 'A';
        // Question type 0x0020 and class 0x0001 follow the name.
        cArr[46] = 0;
        cArr[47] = ' ';
        cArr[48] = 0;
        cArr[49] = 1;
        return cArr;
    }

    // Returns the IPv4 address of a matching name query response, or null
    public final String readResponse() throws IOException {
        // Only one datagram is read; a 2000 ms socket timeout or a closed socket surfaces as an
        // exception in run.
        byte[] bArr = new byte[100];
        DatagramPacket datagramPacket = new DatagramPacket(bArr, 100);
        this.socket.receive(datagramPacket);
        byte[] data = datagramPacket.getData();
        if (data == null) {
            return null;
        }
        byte[] response = datagramPacket.getData();
        // Accepts only a reply carrying the latest transaction id, exactly one answer record and a
        // 32-char encoded name.
        if ((((response[0] & 255) << 8) + (response[1] & 255) == transactionId) && (((response[6] & 255) << 8) + (response[7] & 255) == 1) && (response[12] & 255) == 32) {
            String name = "";
            int offset = 12;
            // Decodes the 16 nibble pairs back into characters; the decoded name is space-padded,
            // which is why it is matched with startsWith.
            for (int n = 0; n < 16; n++) {
                char high = (char) (((response[offset + 1] & 255) - 65) << 4);
                offset += 2;
                name = name + (char) (high + (char) ((response[offset] & 255) - 65));
            }
            if (name.startsWith(this.queryName)
                    && ((response[46] & 255) << 8) + (response[47] & 255) == 32
                    && ((response[48] & 255) << 8) + (response[49] & 255) == 1
                    && ((response[54] & 255) << 8) + (response[55] & 255) == 6) {
                return String.format("%s.%s.%s.%s", Integer.valueOf(response[58] & 255), Integer.valueOf(response[59] & 255), Integer.valueOf(response[60] & 255), Integer.valueOf(response[61] & 255));
            }
        }
        return null;
    }

    public final void sendResult(ConfigCallback result) {
        // The message is tagged with obj "NetbiosClient", and its bundle carries address,
        // broadcast, value and query_name entries built from result.
        Handler handler = this.handler;
        Message obtainMessage = handler.obtainMessage();
        obtainMessage.obj = "NetbiosClient";
        Bundle bundle = new Bundle();
        bundle.putString("address", (String) result.second);
        bundle.putBoolean("broadcast", result.resolved);
        bundle.putInt("value", ((NetbiosStatus) result.first).code);
        bundle.putString("query_name", (String) result.value);
        obtainMessage.setData(bundle);
        obtainMessage.getData().putInt("value", 102);
        obtainMessage.getData().toString();
        handler.sendMessage(obtainMessage);
    }

    @Override // java.lang.Thread
    public final void interrupt() {
        // Closing the socket makes a blocked receive throw, so run logs and sends its current
        // result without waiting for the timeout.
        super.interrupt();
        this.interrupted = true;
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        NetbiosStatus netbiosStatus = NetbiosStatus.ERROR;
        String name = this.queryName;
        InetAddress inetAddress = null;
        // Starts as an ERROR result with no address and is replaced only when a reply matches.
        ConfigCallback result = new ConfigCallback(name, netbiosStatus, null);
        byte[] address = this.unicastAddress;
        if (address != null) {
            // Any other length ends the run at once with the ERROR result.
            if (address.length != 4) {
                Log.e("NetbiosClient", "Unicast address lenght must be 4, can't execute netbios request");
                sendResult(result);
                return;
            }
            byte octet1 = address[0];
            byte octet2 = address[1];
            byte octet3 = address[2];
            byte octet4 = address[3];
            this.unicast = true;
        } else {
            int ipAddress = ((WifiManager) this.context.getSystemService("wifi")).getDhcpInfo().ipAddress;
            byte[] bArr = new byte[4];
            for (int i = 0; i < 4; i++) {
                bArr[i] = (byte) ((ipAddress >> (i * 8)) & 255);
            }
            // Broadcast address of the local /24 network
            bArr[3] = -1;
            try {
                inetAddress = InetAddress.getByAddress(bArr);
            } catch (UnknownHostException e) {
                e.getMessage();
            }
            if (inetAddress == null) {
                Log.e("NetbiosClient", "Broadcast address is null, can't execute netbios request");
                sendResult(result);
                return;
            }
            inetAddress.toString();
            this.unicast = false;
        }
        try {
            this.socket = new DatagramSocket();
            char[] request = buildRequest(name);
            byte[] array = StandardCharsets.ISO_8859_1.encode(CharBuffer.wrap(request)).array();
            DatagramPacket datagramPacket;
            // Broadcast mode sends one packet to the computed address; unicast mode sends 254
            // copies that differ only in destination.
            if (!this.unicast) {
                this.socket.setSoTimeout(2000);
                this.socket.setBroadcast(true);
                int length = array.length;
                datagramPacket = new DatagramPacket(array, length, inetAddress, 137);
                if (!this.interrupted) {
                    this.socket.send(datagramPacket);
                }
            } else {
                this.socket.setSoTimeout(2000);
                int length2 = array.length;
                datagramPacket = new DatagramPacket(array, length2);
                datagramPacket.setPort(137);
                if (!this.interrupted) {
                    // Query every host of the unicast address's /24 network
                    for (int i = 1; i < 255; i++) {
                        // This writes into unicastAddress itself, leaving its last byte at 254
                        // after the sweep.
                        address[3] = (byte) i;
                        datagramPacket.setAddress(InetAddress.getByAddress(address));
                        this.socket.send(datagramPacket);
                    }
                }
            }
            // A reply missing for 2000 ms raises SocketTimeoutException, an IOException, so it
            // ends in the second catch and the result stays ERROR.
            String response = readResponse();
            if (response != null) {
                NetbiosStatus netbiosStatus2 = NetbiosStatus.OK;
                result = new ConfigCallback(name, netbiosStatus2, response);
            }
        } catch (SocketException e2) {
            Log.e("NetbiosClient", "Error during socket settings: " + e2.getMessage());
        } catch (IOException e3) {
            Log.e("NetbiosClient", "Error during socket packet exchange : " + e3.getMessage());
        }
        // The result goes out before the socket is closed; interrupt may already have closed it,
        // and a second close has no effect.
        sendResult(result);
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }
}
