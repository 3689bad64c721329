/*
 * Frames one text command for sending and reassembles its response. The frame is a 2-byte length,
 * the command bytes and a 1-byte sum, and getWriteCommand hands it out in chunks of at most 512
 * bytes. setResponseRead parses each read: the first must start with the command's checksum byte
 * and is either that byte alone or carries a 2-byte size and payload, which later reads complete
 * until a closing checksum. The status records this progress and is what BleDataServer checks to
 * choose its next GATT call.
 */
package com.rennebex.ble.boxe.data.ble;

import android.util.Log;

import com.rennebex.ble.boxe.data.Request;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class BleRequest implements Request {


    private static final String TAG = BleRequest.class.getCanonicalName();

    private static final int MAX_CAPACITY = 512;

    private ByteBuffer commandByteBuffer;
    private ByteBuffer responseBuffer;
    private String command;
    private Status status;

    public static BleRequest newRequest(String command){
        BleRequest request =  new BleRequest();
        request.initialize(command);
        return request;
    }

    private void initialize(String command){
        this.command = command;
        this.commandByteBuffer = createCommandToByteBuffer(command);
        this.status = Status.OPEN;
    }

    @Override
    public byte[] getWriteCommand() {

        // Bytes of the frame not yet handed out; the buffer was rewound after being built, so the
        // first call starts at the header. Example: a 1000-byte frame yields 512 bytes with
        // PART_WROTE, then 488 with WROTE.
        int length = commandByteBuffer.capacity() - commandByteBuffer.position();

        if(length > MAX_CAPACITY){
            byte[] part = new byte[MAX_CAPACITY];
            commandByteBuffer.get(part,0,MAX_CAPACITY);
            status = Status.PART_WROTE;
            return part;
        }else{
            byte[] part = new byte[length];
            commandByteBuffer.get(part,0,length);
            status = Status.WROTE;
            return part;
        }

    }

    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public Status getStatus() {
        return  status;
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
    }


    @Override
    public String getResponseString() {
        // The String is built from the whole backing array, sized by the response header, using
        // the platform default charset.
        if(responseBuffer != null){
            ((Buffer) responseBuffer).rewind();
            return new String(responseBuffer.array());
        }
        return null;
    }


    /**
     * Last byte of the frame, the sum of the command bytes, which the first byte of the response
     * must equal.
     */
    private byte getCheckSumCommand(){
        byte[] frame = commandByteBuffer.array();
        return frame[frame.length-1];
    }


    @Override
    public void setResponseRead(byte[] response) {

        Log.e(TAG, "response="+new String(response));


        Log.e(TAG, new String(response));



        // First read: under 5 bytes it must be just the command checksum; otherwise byte 0 is that
        // checksum, bytes 1-2 a big-endian payload size, then payload and one final byte.
        if(!status.equals(Status.PART_READ)){
            if(response.length < 5){
                if(response.length == 1 && getCheckSumCommand() == response[0]){
                    status = Status.READ;
                }else{
                    status = Status.ERROR;
                }
            }else{
                if(response[0] == getCheckSumCommand()){
                    int size = ((response[1] & 0xFF) << 8) | (response[2]  & 0xFF);
                    responseBuffer = ByteBuffer.allocate(size);
                    // Example: [chk, 0, 3, p, q, r, s] has 7 bytes and size 3 equals 7-3-1, so p q
                    // r are kept and the status is READ; with size 10 the 4 bytes from index 3 are
                    // stored and PART_READ asks for another read.
                    if(size == (response.length-3-1)){
                        responseBuffer.put(Arrays.copyOfRange(response,3,response.length-1));
                        status = Status.READ;
                    }else if(response.length-3 > size){
                        status = Status.ERROR;
                    }else{
                        responseBuffer.put(Arrays.copyOfRange(response,3,response.length));
                        status = Status.PART_READ;
                    }
                }else{
                    status = Status.ERROR;
                }
            }

        }else{
            // Continuation read: a full buffer expects one lone byte equal to the sum of the
            // payload; otherwise this read fills the remaining space.
            int remainCapacity = responseBuffer.capacity() - responseBuffer.position();
            if(remainCapacity == 0){
                byte checkSum = checkSum(responseBuffer.array());
                if(response.length==1 && checkSum == response[0]){
                    status = Status.READ;
                }else{
                    status = Status.ERROR;
                }
            }else{
                // A read longer than the space left is taken to end with the checksum: all but its
                // last byte are appended and the payload sum is compared with that byte, so 2
                // bytes left and a 3-byte read append 2 and check the third. A read that fits is
                // appended whole and stays PART_READ even when it fills the buffer exactly, so the
                // checksum then arrives alone on the next read.
                if(remainCapacity < response.length){
                    if(response.length-1 > responseBuffer.remaining()){
                        status = Status.ERROR;
                        return;
                    }
                    responseBuffer.put(Arrays.copyOfRange(response,0,response.length-1));
                    byte checkSum = checkSum(responseBuffer.array());
                    if(checkSum == response[response.length-1]){
                        status = Status.READ;
                    }else{
                        status = Status.ERROR;
                    }
                }else{
                    responseBuffer.put(Arrays.copyOfRange(response,0,response.length));
                    status = Status.PART_READ;
                }
            }
        }
    }

    // frame layout: 2-byte big-endian length, command bytes, 1-byte checksum
    private ByteBuffer createCommandToByteBuffer(String rawCommand) {

        byte[] commandBytes = rawCommand.getBytes();

        // The header keeps the low 16 bits of the byte length; for "AB" the frame is 00 02 41 42
        // 83.
        char length =(char)commandBytes.length;

        byte[] headBytes = new byte[2];

        headBytes[0] =(byte) ((length&0xFF00)>>8);
        headBytes[1] = (byte) (length&0x00FF);

        byte[] checkSumBytes = new byte[1];
        checkSumBytes[0] = checkSum(commandBytes);

        ByteBuffer buffer = ByteBuffer.allocate(headBytes.length +length+checkSumBytes.length);
        buffer.put(headBytes).put(commandBytes).put(checkSumBytes);
        ((Buffer) buffer).rewind();

        return buffer;

    }


    /**
     * Adds with byte arithmetic, so the sum wraps modulo 256; 0x41 + 0x42 gives 0x83.
     */
    private byte checkSum(byte[] bytes){
        byte checkSum = 0;
        for(byte b:bytes){
            checkSum +=b;
        }
        return checkSum;
    }


}
