/*
 * Models one command and response exchange. The command is encoded with a 2-byte big-endian length
 * header and handed out in chunks of at most 512 bytes. The response is rebuilt from parts whose
 * first part starts with a 2-byte big-endian payload length. status moves from OPEN through
 * PART_WROTE/WROTE to PART_READ/READ, and UsbDataServer reads it after each step to decide what to
 * do next and may set ERROR.
 */
package com.rennebex.ble.boxe.data.usb;

import com.rennebex.ble.boxe.data.Request;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

class UsbRequest implements Request {

    private String command;
    private Request.Status status;
    private ByteBuffer commandByteBuffer;
    private ByteBuffer responseBuffer;

    static UsbRequest newRequest(String command) {
        UsbRequest request = new UsbRequest();
        request.initialize(command);
        return request;
    }

    private void initialize(String command) {
        this.command = command;
        this.commandByteBuffer = createCommandToByteBuffer(command);
        status = Request.Status.OPEN;
    }

    @Override
    public byte[] getWriteCommand() {
        // Each call consumes the next chunk of the command buffer. Example: with 600 bytes left it
        // returns 512 and sets PART_WROTE, then 88 and sets WROTE. With exactly 512 left, one
        // 512-byte chunk comes back with WROTE, because the test is strictly greater than.
        int sizePart = 512;
        if((commandByteBuffer.capacity() - commandByteBuffer.position()) > sizePart) {
            byte[] part = new byte[sizePart];
            commandByteBuffer.get(part,0,sizePart);
            status = Request.Status.PART_WROTE;
            return part;
        } else {
            int diff = commandByteBuffer.capacity() - commandByteBuffer.position();
            byte[] part = new byte[diff];
            commandByteBuffer.get(part,0,diff);
            status = Request.Status.WROTE;
            return part;
        }
    }

    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Decodes the whole backing array with the platform default charset, so an incomplete response
     * includes its unfilled zero bytes. Returns null when no first part of 3 or more bytes was
     * stored.
     */
    @Override
    public String getResponseString() {
        if(responseBuffer != null) {
            ((Buffer) responseBuffer).rewind();
            return new String(responseBuffer.array());
        }
        return null;
    }

    /**
     * First part: fewer than 3 bytes ends the read with no buffer; otherwise the first two bytes
     * give the payload size. Example: header 0x03 0x20 gives 800, and a 512-byte first part stores
     * 510 bytes and sets PART_READ.
     */
    @Override
    public void setResponseRead(byte[] part) {
        if(!status.equals(Status.PART_READ)) {
            if(part.length < 3) {
                status = Status.READ;
                return;
            }
            int msb = 0xff & part[0];
            int lsb = 0xff & part[1];
            int responseSize = msb << 8 | lsb;
            responseBuffer = ByteBuffer.allocate(responseSize);
            if (responseSize == (part.length - 2)) {
                responseBuffer.put(Arrays.copyOfRange(part, 2, part.length));
                status = Status.READ;
            } else {
                responseBuffer.put(Arrays.copyOfRange(part, 2, part.length));
                status = Status.PART_READ;
            }
        } else {
            // Later parts fill only the remaining capacity and drop any extra bytes. Example: 290
            // bytes left and a 290-byte part gives diff 290, which is not more than the part
            // length, so the read completes with READ.
            int diff = responseBuffer.capacity() - responseBuffer.position();
            if(diff == 0) {
                status = Status.READ;
            } else {
                if(diff <= part.length) {
                    responseBuffer.put(Arrays.copyOfRange(part, 0, diff));
                    status = Status.READ;
                } else {
                    responseBuffer.put(Arrays.copyOfRange(part, 0, part.length));
                    status = Status.PART_READ;
                }
            }
        }
    }

    /**
     * Encodes the string with the platform default charset. The length is cast to char, so the
     * header and the buffer size use it as an unsigned 16-bit value. rewind makes getWriteCommand
     * start at the header.
     */
    private ByteBuffer createCommandToByteBuffer(String commandString) {
        byte[] bytes = commandString.getBytes();
        char pLen = (char) bytes.length;
        byte[] hBytes = new byte[]{(byte)((pLen & 0xFF00) >> 8), (byte)(pLen & 0x00FF)};
        ByteBuffer buf = ByteBuffer.allocate(hBytes.length + pLen);
        buf.put(hBytes).put(bytes);
        ((Buffer) buf).rewind();
        return buf;
    }

}
