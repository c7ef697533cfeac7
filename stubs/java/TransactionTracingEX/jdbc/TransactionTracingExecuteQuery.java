package TransactionTracingEX.jdbc;

// Stand-in for the transaction tracing library's query handle: the callers only hand it on.
public class TransactionTracingExecuteQuery
{
}
