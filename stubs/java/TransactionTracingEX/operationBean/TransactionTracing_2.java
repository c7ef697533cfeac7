package TransactionTracingEX.operationBean;

// Stand-in for the transaction tracing library's settings: the API patterns that the library loads
// are used only inside the library, so there is nothing to load here.
public class TransactionTracing_2
{
  public static void setAPIInfoForPattern()
  {
  }
}
