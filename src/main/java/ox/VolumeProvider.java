package ox;

/**
 * Contract mapping an integer and a boolean flag to a float volume factor.
 */
public interface VolumeProvider {
    float getVolume(int sequenceLength, boolean Mirror);
}
