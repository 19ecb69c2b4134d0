package region;

public class RoundRectRegion extends Region2 {
    public float rx;
    public float ry;
}
