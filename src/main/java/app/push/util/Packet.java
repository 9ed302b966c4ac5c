package app.push.util;

/** A packet of the push channel: sender, channel id, account, command, packet id and payload. */
public class Packet {
    static int counter;
    public String from;
    public int channelId;
    public String account;
    public String command;
    public String packetId;
    public byte[] payload;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCommand(String command, String subCommand) {
        this.command = subCommand == null ? command : command + "." + subCommand;
    }

    /** The packet's id, made on first use. */
    public synchronized String getPacketId() {
        if (packetId == null) {
            synchronized (Packet.class) {
                packetId = "p" + (++counter);
            }
        }
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setPayload(byte[] payload, String encoding) {
        this.payload = payload;
    }
}
