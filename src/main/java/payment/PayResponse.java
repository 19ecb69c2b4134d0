package payment;

public class PayResponse {
}
