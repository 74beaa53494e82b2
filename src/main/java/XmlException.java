public class XmlException extends RuntimeException {
    private String message;
    private int line, column;
    
    public XmlException(int line, int column, String message) {
        // The message is prefixed with the line and column. The one-argument form has no position.
        super("In line " + line + " column " + column + ": " + message);
        this.line = line;
        this.column = column;
        this.message = message;
    }    

    public XmlException(String message) {
        super(message);
        this.message = message; 
    }

}
