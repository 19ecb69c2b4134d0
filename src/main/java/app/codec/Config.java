package app.codec;

/**
 * One entry of the codec table (CodecTable.table, by name); the table is only created so far.
 */
public class Config {
}
