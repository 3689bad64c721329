/*
 * Checks how UsbRequest frames a command and rebuilds the box's output. A command goes out as a
 * two-byte big-endian length followed by its bytes, and each getWriteCommand call hands out the
 * next part of at most 512 bytes, with the status showing whether more remain. An answer's first
 * part starts with the same two-byte length; setResponseRead appends parts until that many bytes
 * have arrived, and then the status turns to READ.
 */
package com.rennebex.ble.boxe.data.usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rennebex.ble.boxe.data.Request.Status;

import org.junit.Test;

import java.util.Arrays;

public class UsbRequestTest {

    @Test
    public void framesLengthAndBytesInPartsOf512() {
        UsbRequest shortCommand = UsbRequest.newRequest("ls");
        assertArrayEquals(new byte[]{0, 2, 'l', 's'}, shortCommand.getWriteCommand());
        assertEquals(Status.WROTE, shortCommand.getStatus());

        char[] command = new char[600];
        Arrays.fill(command, 'a');
        UsbRequest longCommand = UsbRequest.newRequest(new String(command));
        // 600 characters plus the 2-byte length make 602 bytes: the first part is 512 and leaves
        // PART_WROTE, and the second carries the remaining 90.
        assertEquals(512, longCommand.getWriteCommand().length);
        assertEquals(Status.PART_WROTE, longCommand.getStatus());
        assertEquals(602 - 512, longCommand.getWriteCommand().length);
        assertEquals(Status.WROTE, longCommand.getStatus());
    }

    @Test
    public void readsAnOutputInOneOrSeveralParts() {
        UsbRequest one = UsbRequest.newRequest("ls");
        one.getWriteCommand();
        one.setResponseRead(new byte[]{0, 2, 'o', 'k'});
        assertEquals(Status.READ, one.getStatus());
        assertEquals("ok", one.getResponseString());

        UsbRequest several = UsbRequest.newRequest("ls");
        several.getWriteCommand();
        // A declared length of 4 with only 2 bytes received leaves the request in PART_READ,
        // waiting for the rest.
        several.setResponseRead(new byte[]{0, 4, 'a', 'b'});
        assertEquals(Status.PART_READ, several.getStatus());
        several.setResponseRead(new byte[]{'c', 'd'});
        assertEquals(Status.READ, several.getStatus());
        assertEquals("abcd", several.getResponseString());

        UsbRequest lastByte = UsbRequest.newRequest("ls");
        lastByte.getWriteCommand();
        lastByte.setResponseRead(new byte[]{0, 3, 'a', 'b'});
        lastByte.setResponseRead(new byte[]{'c'});
        assertEquals(Status.READ, lastByte.getStatus());
        assertEquals("abc", lastByte.getResponseString());

        UsbRequest longerPart = UsbRequest.newRequest("ls");
        longerPart.getWriteCommand();
        longerPart.setResponseRead(new byte[]{0, 3, 'a', 'b'});
        // Bytes past the declared length of 3 are dropped, so the trailing 0 does not reach the
        // output.
        longerPart.setResponseRead(new byte[]{'c', 0});
        assertEquals(Status.READ, longerPart.getStatus());
        assertEquals("abc", longerPart.getResponseString());
    }

    @Test
    public void aShortAnswerIsAnEmptyOutput() {
        UsbRequest request = UsbRequest.newRequest("ls");
        request.getWriteCommand();
        // A declared length of 0 completes the read at once, and the output is null rather than an
        // empty string.
        request.setResponseRead(new byte[]{0, 0});
        assertEquals(Status.READ, request.getStatus());
        assertNull(request.getResponseString());
    }
}
