/*
 * Two bind steps, START and BIND, numbered 0 and 1 through getNumber.
 */
package app.push.proto;

public enum BindStep {
    START(0),
    BIND(1);

    public final int number;

    private BindStep(int number) {
        this.number = number;
    }

    public int getNumber() {
        return this.number;
    }
}
