/*
 * Checks BleRequest framing in both directions. A command goes out as a two-byte big-endian
 * length, the command bytes and a one-byte sum, split into writes of 512 bytes. The answer starts
 * with the echoed command sum, then a length, the output and its sum, and may arrive across
 * several reads. The status moves through PART_WROTE, WROTE, PART_READ and READ, or ends in ERROR.
 */
package com.rennebex.ble.boxe.data.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rennebex.ble.boxe.data.Request.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BleRequestTest {

    // "ls": 'l' + 's' = 0x6C + 0x73 = 0xDF
    private static final byte LS_SUM = (byte) 0xDF;

    @Test
    public void framesLengthCommandAndChecksumInOneWrite() {
        BleRequest request = BleRequest.newRequest("ls");
        assertArrayEquals(new byte[]{0, 2, 'l', 's', LS_SUM}, request.getWriteCommand());
        assertEquals(Status.WROTE, request.getStatus());
    }

    @Test
    public void splitsALongFrameInto512ByteWrites() {
        char[] command = new char[600];
        Arrays.fill(command, 'a');
        BleRequest request = BleRequest.newRequest(new String(command));
        byte[] first = request.getWriteCommand();
        assertEquals(512, first.length);
        assertEquals(Status.PART_WROTE, request.getStatus());
        // The first two bytes hold 600 as 0x02 0x58. With the trailing sum the frame is 603 bytes,
        // so the second write carries 91.
        assertArrayEquals(new byte[]{0x02, 0x58}, Arrays.copyOf(first, 2));
        assertEquals(603 - 512, request.getWriteCommand().length);
        assertEquals(Status.WROTE, request.getStatus());
    }

    @Test
    public void readsAnOutputInOneOrSeveralParts() {
        BleRequest one = written();
        // The answer echoes the command's sum, then length 2, "ok" and the sum of those two bytes.
        one.setResponseRead(new byte[]{LS_SUM, 0, 2, 'o', 'k', (byte) ('o' + 'k')});
        assertEquals(Status.READ, one.getStatus());
        assertEquals("ok", one.getResponseString());

        BleRequest several = written();
        several.setResponseRead(new byte[]{LS_SUM, 0, 4, 'a', 'b'});
        assertEquals(Status.PART_READ, several.getStatus());
        // Sums are kept in one byte: 97+98+99+100 = 394, which the byte cast wraps to 394 - 256 =
        // 138.
        several.setResponseRead(new byte[]{'c', 'd', (byte) ('a' + 'b' + 'c' + 'd')});
        assertEquals(Status.READ, several.getStatus());
        assertEquals("abcd", several.getResponseString());

        BleRequest lastByteAndSum = written();
        lastByteAndSum.setResponseRead(new byte[]{LS_SUM, 0, 3, 'a', 'b'});
        // The last output byte and the sum can share a read, or the sum can come alone, as in the
        // next case.
        lastByteAndSum.setResponseRead(new byte[]{'c', (byte) ('a' + 'b' + 'c')});
        assertEquals(Status.READ, lastByteAndSum.getStatus());
        assertEquals("abc", lastByteAndSum.getResponseString());

        BleRequest restThenSum = written();
        restThenSum.setResponseRead(new byte[]{LS_SUM, 0, 4, 'a', 'b'});
        restThenSum.setResponseRead(new byte[]{'c', 'd'});
        assertEquals(Status.PART_READ, restThenSum.getStatus());
        restThenSum.setResponseRead(new byte[]{(byte) ('a' + 'b' + 'c' + 'd')});
        assertEquals(Status.READ, restThenSum.getStatus());
        assertEquals("abcd", restThenSum.getResponseString());
    }

    @Test
    public void aLoneCommandChecksumIsAnEmptyOutput() {
        BleRequest request = written();
        // A single byte equal to the command sum completes the request with no output, read back
        // as null.
        request.setResponseRead(new byte[]{LS_SUM});
        assertEquals(Status.READ, request.getStatus());
        assertNull(request.getResponseString());
    }

    @Test
    public void wrongChecksumsAndShortAnswersAreErrors() {
        BleRequest wrongCommandSum = written();
        wrongCommandSum.setResponseRead(new byte[]{0x01, 0, 2, 'o', 'k', (byte) ('o' + 'k')});
        assertEquals(Status.ERROR, wrongCommandSum.getStatus());

        BleRequest wrongOutputSum = written();
        wrongOutputSum.setResponseRead(new byte[]{LS_SUM, 0, 4, 'a', 'b'});
        wrongOutputSum.setResponseRead(new byte[]{'c', 'd', 0x01});
        assertEquals(Status.ERROR, wrongOutputSum.getStatus());

        BleRequest shortAnswer = written();
        // A length with no output bytes after it is an error at once rather than a partial read.
        shortAnswer.setResponseRead(new byte[]{LS_SUM, 0, 2});
        assertEquals(Status.ERROR, shortAnswer.getStatus());

        BleRequest tooLong = written();
        tooLong.setResponseRead(new byte[]{LS_SUM, 0, 1, 'a', 'b', 'c'});
        // Length 1 is followed by three bytes, more than one output byte plus its sum, so this is
        // an error.
        assertEquals(Status.ERROR, tooLong.getStatus());
    }

    /**
     * Takes the single write of "ls" so the request is at WROTE and ready for answers.
     */
    private static BleRequest written() {
        BleRequest request = BleRequest.newRequest("ls");
        request.getWriteCommand();
        return request;
    }
}
