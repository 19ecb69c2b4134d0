package region;

public class CircleRegion extends Region2 {
}
