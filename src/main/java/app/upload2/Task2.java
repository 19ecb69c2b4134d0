package app.upload2;

/** Signs a COS request before it is sent. */
public interface Task2 {
}
