package api;

/** A support server's answer to a chat card send: its result code. */
public class ApiResponse {

    public String code;
}
