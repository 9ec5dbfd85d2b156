package app.assets.config;

import android.os.SystemClock;

import app.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Class containing all the parsed Sntp data.
 */
public class SntpClient {

  public long clockOffset;//in milliseconds, (t1 - t0) + (t2 - t3) / 2
  public long ntpTime;//in milliseconds
  public long ntpTimeReference; //in milliseconds

  public long getNtpTimeReference() {
    return ntpTimeReference;
  }

  public long getClockOffset() {
    return clockOffset;
  }


  public static void checkValidity(byte leap, byte mode, int stratum, long transmitTimeStamp)
      throws SntpException {
    if (leap == 3) {
      throw new SntpException(StringDecryptor.decode(new byte[]{}, 100));
    }
    if (mode != 4 && mode != 5) {
      throw new SntpException(StringDecryptor.decode(new byte[]{}, 171
      ) + mode);
    }
    if (stratum == 0 || stratum > 15) {
      throw new SntpException(StringDecryptor.decode(new byte[]{}, 205
      ) + stratum);
    }
    if (transmitTimeStamp == 0) {
      throw new SntpException(StringDecoder.decode( new byte[]{}, 11
    ));
    }
  }

  public final void writeTimeStamp(byte[] buf, int offset, long time){
    if (time == 0) {
      Arrays.fill(buf, offset, offset + 8, (byte) 0x00);
    } else {
      long seconds =   time / 1000L;
      long milliseconds = time - seconds * 1000L;

      // seconds between 1900 (NTP epoch) and 1970 (Unix epoch)
      seconds += 2208988800L;

      // write seconds in big endian format
      buf[offset++] = (byte) (seconds >> 24);
      buf[offset++] = (byte) (seconds >> 16);
      buf[offset++] = (byte) (seconds >> 8);
      buf[offset++] = (byte) (seconds >> 0);

      long fraction = milliseconds * 0x100000000L / 1000L;

      // write fraction in big endian format
      buf[offset++] = (byte) (fraction >> 24);
      buf[offset++] = (byte) (fraction >> 16);
      buf[offset++] = (byte) (fraction >> 8);
      // low order bits should be random data
      buf[offset] = (byte) (Math.random() * 255.0);
    }
  }

  public final long readTimeStamp(byte[] buf, int offset) {
    long seconds = readUnsignedInt(buf, offset);
    long fraction = readUnsignedInt(buf, offset + 4);
    if (seconds == 0 && fraction == 0) {
      return 0; // 0 means the start of the epoch, which is always in the past.
    }
    return ((seconds - 2208988800L) * 1000L) + ((fraction * 1000L) / 0x100000000L);
  }

  public final long readUnsignedInt(byte[] buf, int offset) {
    // read each byte as an unsigned value to avoid sign extension
    int v1 = (((int) buf[offset]) & 0x80) == 0x80 ? 0x80 + (0x7f & buf[offset]) : (int) buf[offset];
    int v2 = (((int) buf[offset + 1]) & 0x80) == 0x80 ? 0x80 + (0x7f & buf[offset+1]) : (int) buf[offset + 1];
    int v3 = (((int) buf[offset + 2]) & 0x80) == 0x80 ? 0x80 + (0x7f & buf[offset+2]) : (int) buf[offset + 2];
    int v4 = (((int) buf[offset + 3]) & 0x80) == 0x80 ? 0x80 + (0x7f & buf[offset+3]) : (int) buf[offset + 3];
    return (((long) v1 << 24L) + ((long) v2 << 16L) + ((long) v3 << 8L) + (long)v4);
  }

  /**
   * Sends an SNTP request to the given host and stores the resulting clock offset and time.
   *
   * @param host host name of the server.
   * @param timeout network timeout in milliseconds.
   * @return true if the transaction was successful.
   */

  public boolean requestTime(String host, int timeout) {
    DatagramSocket socket = null;
    try {
      InetAddress address = InetAddress.getByName(host);
      socket = new DatagramSocket();
      socket.setSoTimeout(timeout);
      byte[] buffer = new byte[48];

      DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

      buffer[0] = 0x1b;

      long requestTicks = System.currentTimeMillis();
      long requestTime = SystemClock.elapsedRealtime();

      writeTimeStamp(buffer, 40, requestTicks);

      socket.send(request);

      DatagramPacket response = new DatagramPacket(buffer, buffer.length);
      socket.receive(response);

      long responseElapsed = SystemClock.elapsedRealtime();
      long elapsed = responseElapsed - requestTime;
      long responseTicks = requestTicks + elapsed;

      // Extract the results
      byte leap = (byte) (((buffer[0] >> 6) & 0x3));
      byte mode = (byte) (buffer[0] & 0x7);
      int stratum = (int)(buffer[1] & 0xff);

      long originateTime = readTimeStamp(buffer, 24);//t0
      long receiveTimeStamp = readTimeStamp(buffer, 32);//t1
      long transmitTimeStamp = readTimeStamp(buffer, 40);//t2

      checkValidity(leap, mode, stratum, transmitTimeStamp);

      long responseTime = responseTicks;
      long roundTripTime = elapsed - (transmitTimeStamp - receiveTimeStamp);

      long clockOffset = ((receiveTimeStamp - originateTime) + (transmitTimeStamp - responseTime)) / 2;//t1 - t0 + t2 - t3 / 2

      Logger.log(NtpTimeSync.TAG, StringDecryptor.decode(new byte[]{}, 186) + address.toString() + StringDecryptor.decode(new byte[]{}, 162) + roundTripTime);
      Logger.log(NtpTimeSync.TAG, StringDecryptor.decode(new byte[]{}, 172
      ) + roundTripTime+ StringDecryptor.decode(new byte[]{}, 72
      )+ StringDecoder.decode( new byte[]{}, 117
    ) + clockOffset+ StringDecryptor.decode(new byte[]{}, 220
      ));

      this.clockOffset = clockOffset;
      this.ntpTime = responseTime + clockOffset;
      this.ntpTimeReference = responseElapsed;
    } catch (Exception e) {
      Logger.log(NtpTimeSync.TAG, StringDecryptor.decode(new byte[]{}, 150
      ) + host + StringDecoder.decode( new byte[]{}, 47
    ) + e.getMessage());
      return false;
    } finally {
      if (socket != null) {
        socket.close();
      }
    }
    return true;
  }

  public static class SntpException extends Exception{
    public SntpException(String message) {
      super(message);
    }
  }

  public long getNtpTime() {
    return ntpTime;
  }
}
